/*
 * Stand-in for the WheelView of the cn.addapp pickers library (not available): a vertical wheel
 * that shows the items of a WheelAdapter, five rows high, with the selected item in the middle
 * between two divider lines. Dragging scrolls it; when the finger lifts it settles on the nearest
 * item and tells the OnItemPickListener.
 */
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnItemPickListener;
import unnamed.WheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemPickListener onItemPickListener;
    private int currentIndex;
    private int indexAtTouchDown;
    /** Drag distance not yet turned into an index change, in pixels. */
    private float offset;
    private float lastY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(16);
    }

    /** Keeps the current index where it is, moved into range when the new list is shorter. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentIndex = clamp(currentIndex);
        offset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentIndex = clamp(index);
        offset = 0;
        invalidate();
    }

    /** The selected item as text; empty when the wheel has no items. */
    public String getCurrentItem() {
        if (getCount() == 0) {
            return "";
        }
        return String.valueOf(adapter.getItem(currentIndex));
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        this.onItemPickListener = listener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(getCount() - 1, index));
    }

    private float getItemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentIndex + i;
            if (index < 0 || index >= getCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            textPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return false;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                indexAtTouchDown = currentIndex;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Moving the items down shows earlier ones: the index goes down.
                while (offset > itemHeight / 2 && currentIndex > 0) {
                    currentIndex--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && currentIndex < getCount() - 1) {
                    currentIndex++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (currentIndex != indexAtTouchDown && onItemPickListener != null) {
                    onItemPickListener.onItemPick(currentIndex, adapter.getItem(currentIndex));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
