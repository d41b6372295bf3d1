package evtetor.off_the_grid.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Utils class for views.
 */
public class ViewUtils {

    /**
     * With a null mask, the ripple is bounded by the normal-color drawable.
     */
    public static RippleDrawable getPressedColorRippleDrawable(int normalColor, int pressedColor) {
        return new RippleDrawable(getPressedColorSelector(pressedColor), getColorDrawableFromColor(normalColor), null);
    }

    /**
     * A single empty state set matches every state, so the ripple always uses pressedColor.
     */
    public static ColorStateList getPressedColorSelector(int pressedColor) {
        return new ColorStateList(
                new int[][]{new int[0]},
                new int[]{pressedColor}
        );
    }

    /**
     * Returns a drawable filled entirely with the given color.
     */
    public static ColorDrawable getColorDrawableFromColor(int color) {
        return new ColorDrawable(color);
    }

    /**
     * Simulates programmatically pressing a button.
     *
     * @param view The button to be pressed.
     */
    public static void simulateButtonPress(View view) {

        // Create a MotionEvent to simulate the touch
        long downTime = SystemClock.uptimeMillis();
        // This is the first event of the gesture, so its event time equals its down time. The
        // touch lands at the view's centre, in view-local coordinates.
        long eventTime = downTime;

        // Touch down event
        MotionEvent downEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                view.getWidth() / 2,
                view.getHeight() / 2,
                0
        );

        // Dispatch the ACTION_DOWN event to the view
        view.dispatchTouchEvent(downEvent);

        // Use a Handler to delay the ACTION_CANCEL event by 500ms
        new Handler().postDelayed(() -> {
            // The gesture ends with CANCEL rather than UP, so the pressed look shows but no click
            // is performed. The Handler uses the calling thread's Looper, so this must run on a
            // thread that has one.
            long upTime = SystemClock.uptimeMillis();

            // Touch cancel event
            MotionEvent upEvent = MotionEvent.obtain(
                    upTime,
                    upTime,
                    MotionEvent.ACTION_CANCEL,
                    view.getWidth() / 2,
                    view.getHeight() / 2,
                    0
            );

            // Dispatch the ACTION_CANCEL event to the view
            view.dispatchTouchEvent(upEvent);
        }, 500);
    }
}
