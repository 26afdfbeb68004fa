/*
 * Delivers single tap (confirmed, so not the first tap of a double tap), double tap and long press
 * to an OnGestureTouchListener, and can load an image from a URL with Glide. Touches pass through
 * the GestureDetector only while a listener is set. Without a listener the view keeps ImageView's
 * normal touch handling.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;

/**
 * An ImageView that reports single tap (confirmed, i.e. not part of a double tap), double tap and
 * long press to an OnGestureTouchListener.
 */
public class GestureDetectorImageView extends AppCompatImageView {

    private GestureDetector gestureDetector;
    private OnGestureTouchListener gestureTouchListener;

    public GestureDetectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureDetectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here claims the ACTION_DOWN, so the rest of the gesture reaches
                // this view. With false, no tap, double tap or long press would ever be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap fires some time after the touch ends. The listener may
                // have been cleared by then, so it is checked again here.
                if (gestureTouchListener != null) {
                    gestureTouchListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureTouchListener != null) {
                    gestureTouchListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureTouchListener != null) {
                    gestureTouchListener.onLongPress();
                }
            }
        });
    }

    /**
     * Loads the image at url into this view.
     */
    public void load(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    public void setOnGestureTouchListener(OnGestureTouchListener listener) {
        this.gestureTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view keeps the plain ImageView behaviour.
        if (gestureTouchListener == null) {
            return super.onTouchEvent(event);
        }
        // Once a listener is set, super.onTouchEvent is no longer called. Any click or long-click
        // listeners set on the view itself then stop firing.
        return gestureDetector.onTouchEvent(event);
    }

    public interface OnGestureTouchListener {

        void onSingleTap();

        void onDoubleTap();

        void onLongPress();
    }

    /**
     * Empty implementation; override only the gestures needed.
     */
    public static class EmptyGestureTouchListener implements OnGestureTouchListener {

        @Override
        public void onSingleTap() {
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onLongPress() {
        }
    }
}
