/*
 * Draws one horizontal dashed line across the vertical middle of the view, in light grey with
 * rounded dash ends; the paint is fully set up in the constructor, and onDraw only computes the
 * end points from the current size.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TaskDashDividerView extends View {

    private Paint mPaint;

    public TaskDashDividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Dash and gap lengths are dp values turned into pixels: at density 2 the pattern is an 8
        // px dash, then a 16 px gap.
        float lineWidth = 4 * getResources().getDisplayMetrics().density;

        float spaceWidth = 8 * getResources().getDisplayMetrics().density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{lineWidth, spaceWidth}, 0);
        mPaint.setPathEffect(pathEffect);

        mPaint.setColor(Color.parseColor("#d0d0d0"));

        float width = 1 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(width);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both ends are inset by half the stroke width so the round caps stay inside the view; a 2
        // px stroke at density 2 gives a 1 px inset at each end.
        float offSetWidth = mPaint.getStrokeWidth() / 2;

        float left = offSetWidth;
        float top = getHeight() / 2;

        float right = getWidth() - offSetWidth;
        float bottom = getHeight() / 2;

        canvas.drawLine(left, top, right, bottom, mPaint);
    }
}
