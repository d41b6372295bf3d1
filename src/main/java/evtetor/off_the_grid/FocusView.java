/*
 * Dims the whole view with a dark overlay except for a rounded hole over a target rectangle set by
 * setTarget. The hole is computed from the target's center and size, then moved up by the status
 * bar height.
 */
package evtetor.off_the_grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import evtetor.off_the_grid.util.ActivityUtils;

public class FocusView extends View {

    private Paint mSemiBlackPaint;
    private Path mPath = new Path();
    private RectF mRectF;
    private int mTargetViewX;
    private int mTargetViewY;

    private int mTargetViewWidth;
    private int mTargetViewHeight;

    private int mStatusBarHeight;


    public FocusView(Context context) {
        super(context);
        initPaints();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Read once at construction and then used on every draw.
        mStatusBarHeight = ActivityUtils.getStatusBarHeight(this.getContext());
        mRectF = new RectF();
        mSemiBlackPaint = new Paint();
        mSemiBlackPaint.setColor(Color.TRANSPARENT);
        mSemiBlackPaint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rounded hole around the target, shifted up by the status bar height
        int left = mTargetViewX - mTargetViewWidth / 2;
        // With x = 100 and width 51 passed to setTarget, the center is 125 and the hole spans 100
        // to 150. Integer halving drops a pixel from odd widths.
        int right = mTargetViewX + mTargetViewWidth / 2;

        int top = mTargetViewY - mTargetViewHeight / 2 - mStatusBarHeight;
        int bottom = mTargetViewY + mTargetViewHeight / 2 - mStatusBarHeight;
        mRectF.set(left, top, right, bottom);
        mPath.reset();
        mPath.addRoundRect(mRectF, 10, 10, Path.Direction.CW);
        // The inverse even-odd fill selects everything outside the rounded rectangle, so the clip
        // below lets the overlay paint only around the hole.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(mPath, mSemiBlackPaint);
        canvas.clipPath(mPath);
        canvas.drawColor(Color.parseColor("#BF000000"));
    }

    public void setTarget(int x, int y, int width, int height) {
        // Stores the center, not the corner. invalidate is not called, so the hole moves on the
        // next draw.
        mTargetViewX = x + width / 2;
        mTargetViewY = y + height / 2;
        mTargetViewWidth = width;
        mTargetViewHeight = height;
    }
}
