package com.bramelix.yingsi.ui.activitys.publish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress bar of a segmented recording. Recorded segments are drawn one after another with a
 * small gap, the segment being recorded after them, and a mark at the minimum time. The whole
 * width stands for the maximum time. All times are in milliseconds.
 */
public class VideoProgressView extends View {

    public enum State {
        /** a segment is being recorded */
        START,
        /** the current segment ended; it is added with putTimeList if kept */
        PAUSE,
        /** the last segment is marked for deletion */
        BACKSPACE,
        /** the last segment was deleted */
        DELETE
    }

    private final List<Integer> timeList = new ArrayList<>();
    private long minRecordTime;
    private long maxRecordTime;
    private long progressTime;
    private State currentState = State.PAUSE;

    private final Paint backgroundPaint = new Paint();
    private final Paint segmentPaint = new Paint();
    private final Paint deletePaint = new Paint();
    private final Paint markPaint = new Paint();
    private final float gapWidth;

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapWidth = 2 * getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0x66000000);
        segmentPaint.setColor(0xFFFFC400);
        deletePaint.setColor(0xFFFF3B30);
        markPaint.setColor(0xFFFFFFFF);
    }

    public void setMinRecordTime(long minRecordTime) {
        this.minRecordTime = minRecordTime;
        invalidate();
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        invalidate();
    }

    /**
     * Length of the segment being recorded.
     */
    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
        invalidate();
    }

    public void setCurrentState(State state) {
        if (state == State.DELETE && currentState == State.BACKSPACE && !timeList.isEmpty()) {
            timeList.remove(timeList.size() - 1);
        }
        if (state != State.START) {
            progressTime = 0;
        }
        currentState = state;
        invalidate();
    }

    /**
     * Adds a finished segment.
     */
    public void putTimeList(int time) {
        timeList.add(time);
        invalidate();
    }

    /**
     * Length of the last finished segment, 0 when there is none.
     */
    public int getLastTime() {
        return timeList.isEmpty() ? 0 : timeList.get(timeList.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        if (maxRecordTime <= 0) {
            return;
        }
        float perMs = (float) width / maxRecordTime;
        float left = 0;
        for (int i = 0; i < timeList.size(); i++) {
            float right = left + timeList.get(i) * perMs;
            boolean marked = currentState == State.BACKSPACE && i == timeList.size() - 1;
            canvas.drawRect(left, 0, Math.max(left, right - gapWidth), height, marked ? deletePaint : segmentPaint);
            left = right;
        }
        if (currentState == State.START && progressTime > 0) {
            canvas.drawRect(left, 0, Math.min(width, left + progressTime * perMs), height, segmentPaint);
        }
        float markX = minRecordTime * perMs;
        canvas.drawRect(markX, 0, markX + gapWidth, height, markPaint);
    }
}
