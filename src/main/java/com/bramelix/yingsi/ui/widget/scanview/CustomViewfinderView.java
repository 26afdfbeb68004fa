/*
 * Replaces the ZXing embedded scanner's viewfinder drawing. On each draw it masks the four corners
 * of the scan frame so the frame looks rounded (API 19 and up only). It draws four corner images,
 * dims everything outside the frame, and then shows either the result bitmap or a gradient scan
 * line with candidate points. The scan line's offset lives in a field and advances on every frame.
 * Each completed draw schedules a redraw of just the frame area 16 ms later, which keeps the
 * animation running while the view is drawn.
 */
package com.bramelix.yingsi.ui.widget.scanview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bramelix.yingsi.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;


/**
 * 扫描框：圆角遮罩、四角图片和渐变扫描线
 */
public class CustomViewfinderView extends ViewfinderView {

    /**
     * Delay in milliseconds between redraws; 16 ms gives about 60 frames per second.
     */
    public static final long CUSTOME_ANIMATION_DELAY = 16l;

    /**
     * 线性渲染
     */
    public LinearGradient mLinearGradient;
    /**
     * 线的颜色
     */
    public int mLineColor = 0xffffffff;
    /**
     * 线的深度
     */
    public float mScanLineDepth;
    /**
     * 每次扫描 Y 轴滚动的距离
     */
    public float mScanLineDy;
    /**
     * 渐变位置
     */
    public float[] mPositions;
    /**
     * 线性渐变颜色
     */
    public int[] mScanLineColor;
    /**
     * 扫描线当前位置
     */
    public int mScanLinePosition = 0;


    /**
     * Corner cutout radius in raw pixels, not converted from dp, so the rounding looks smaller on
     * denser screens.
     */
    private int mRadius = 55;
    /**
     * The four corner images are decoded once in the constructor and drawn at the frame's corners
     * on every draw.
     */
    private Bitmap mLeftTopBitmap;
    private Bitmap mRightTopBitmap;
    private Bitmap mLeftBottomBitmap;
    private Bitmap mRightBottomBitmap;


    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three gradient colors are placed at the left edge, the middle and the right edge of
        // the scan line.
        mPositions = new float[]{0f, 0.5f, 1f};
        mScanLineColor = new int[]{0x4E3DFF, Color.parseColor("#4E3DFF"), 0xFF1292};
        // applyDimension converts dp to pixels: at density 2.0, a 3 dp step becomes 6 px and a 4
        // dp line depth becomes 8 px.
        mScanLineDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics());
        mScanLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics());
        mLeftTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_a);
        mRightTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_b);
        mLeftBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_c);
        mRightBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_d);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // refreshSizes fills framingRect and previewFramingRect from the parent class. While
        // either is null nothing is drawn, and the early return also skips scheduling the next
        // redraw.
        refreshSizes();
        if (framingRect == null || previewFramingRect == null) {
            return;
        }

        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Path.op requires API 19, so older devices get square frame corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paint.setColor(resultBitmap != null ? resultColor : maskColor);

            // 左上角
            Path mPathLeftTopRect = new Path();
            Path mPathLeftTopCircle = new Path();
            // A mRadius square at the corner, minus a circle of the same radius centered at the
            // square's inner corner, leaves only the area outside the quarter circle. With mRadius
            // 55, the square runs from (left, top) to (left+55, top+55) and the circle is centered
            // at (left+55, top+55).
            mPathLeftTopRect.addRect(frame.left, frame.top, frame.left + mRadius, +frame.top + mRadius, Path.Direction.CCW);
            mPathLeftTopCircle.addCircle(frame.left + mRadius, frame.top + mRadius, mRadius, Path.Direction.CCW);
            mPathLeftTopRect.op(mPathLeftTopCircle, Path.Op.DIFFERENCE);
            canvas.drawPath(mPathLeftTopRect, paint);

            // 右上角
            Path mPathRightTopRect = new Path();
            Path mPathRightTopCircle = new Path();
            // The +1 extends the corner to frame.right, which is included in the frame, so the
            // corner meets the side masks that start at frame.right+1.
            mPathRightTopRect.addRect(frame.right - mRadius, frame.top, frame.right + 1, frame.top + mRadius, Path.Direction.CCW);
            mPathRightTopCircle.addCircle(frame.right - mRadius, frame.top + mRadius, mRadius, Path.Direction.CCW);
            mPathRightTopRect.op(mPathRightTopCircle, Path.Op.DIFFERENCE);
            canvas.drawPath(mPathRightTopRect, paint);

            // 左下角
            Path mPathLeftBottomRect = new Path();
            Path mPathLeftBottomCircle = new Path();
            mPathLeftBottomRect.addRect(frame.left, frame.bottom - mRadius, frame.left + mRadius, frame.bottom + 1, Path.Direction.CCW);
            mPathLeftBottomCircle.addCircle(frame.left + mRadius, frame.bottom - mRadius, mRadius, Path.Direction.CCW);
            mPathLeftBottomRect.op(mPathLeftBottomCircle, Path.Op.DIFFERENCE);
            canvas.drawPath(mPathLeftBottomRect, paint);

            // 右下角
            Path mPathRightBottomRect = new Path();
            Path mPathRightBottomCircle = new Path();
            mPathRightBottomRect.addRect(frame.right - mRadius, frame.bottom - mRadius, frame.right + 1, frame.bottom + 1, Path.Direction.CCW);
            mPathRightBottomCircle.addCircle(frame.right - mRadius, frame.bottom - mRadius, mRadius, Path.Direction.CCW);
            mPathRightBottomRect.op(mPathRightBottomCircle, Path.Op.DIFFERENCE);
            canvas.drawPath(mPathRightBottomRect, paint);
        }

        // Opaque white resets the paint's alpha after the translucent mask color. drawBitmap uses
        // the paint's alpha, so without this the corner images would be drawn faded.
        paint.setColor(mLineColor);

        // 左上角
        canvas.drawBitmap(mLeftTopBitmap, frame.left, frame.top, paint);

        // 右上角
        canvas.drawBitmap(mRightTopBitmap, frame.right - mRightTopBitmap.getWidth() + 1, frame.top, paint);

        // 左下角
        canvas.drawBitmap(mLeftBottomBitmap, frame.left, frame.bottom - mLeftBottomBitmap.getHeight() + 1, paint);

        // 右下角
        canvas.drawBitmap(mRightBottomBitmap, frame.right - mRightTopBitmap.getWidth() + 1, frame.bottom - mLeftBottomBitmap.getHeight() + 1, paint);

        // The color is restored for the outside mask, which uses the result color once a result
        // bitmap exists.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        // 以 扫描区域 建阴影区域
        canvas.drawRect(0, 0, width, frame.top, paint);
        // Together with the rectangle above, these cover everything outside the frame: a
        // full-width top band, left and right side bands, and a full-width bottom band. The +1
        // offsets treat frame.right and frame.bottom as part of the frame.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // 绘制结果 Bitmap
            paint.setAlpha(160);
            // A null source rect scales the whole result bitmap into the frame, drawn at alpha
            // 160.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Because mScanLinePosition is an int, the compound assignment truncates each step. At
            // density 1.5, a 3 dp step is 4.5 px, and the line moves 0, 4, 8, 12, and so on.
            mScanLinePosition += mScanLineDy;
            // 避免溢出
            if (mScanLinePosition > frame.height()) {
                mScanLinePosition = 0;
            }
            // The gradient runs horizontally along the line's current row, so it is rebuilt on
            // every frame as the row moves.
            mLinearGradient = new LinearGradient(frame.left, frame.top + mScanLinePosition, frame.right, frame.top + mScanLinePosition, mScanLineColor, mPositions, Shader.TileMode.CLAMP);
            paint.setShader(mLinearGradient);
            canvas.drawRect(frame.left, frame.top + mScanLinePosition, frame.right, frame.top + mScanLinePosition + mScanLineDepth, paint);
            // The shader is cleared so the point circles below are drawn in plain color.
            paint.setShader(null);

            // 画出点（推测可能的）
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            if (currentPossible.isEmpty()) {
                // With no new points, the previous points are dropped, so old points stay on
                // screen for at most one extra frame.
                lastPossibleResultPoints = null;
            } else {
                // The current points are drawn large and are kept as the last points, to be drawn
                // small and fainter on the next frame; collection restarts in a new list.
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 6.0f, paint);
                }
            }

            // The previous frame's points are drawn at radius 3 and alpha 80 so they read as
            // fading. After this block, the frame area alone is redrawn CUSTOME_ANIMATION_DELAY
            // later.
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 3.0f, paint);
                }
            }
        }
        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(CUSTOME_ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
