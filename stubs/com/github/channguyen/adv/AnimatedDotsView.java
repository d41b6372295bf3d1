/*
 * Stand-in for AnimatedDotsView, which no registry here serves: a plain view that draws three
 * dots; startAnimation only logs.
 */
package com.github.channguyen.adv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AnimatedDotsView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startAnimation() {
        Log.i("AnimatedDotsView", "dots shown");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(radius * (1 + 3 * i), getHeight() / 2f, radius, mPaint);
        }
    }
}
