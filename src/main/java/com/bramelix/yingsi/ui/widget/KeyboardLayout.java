package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener when the soft keyboard opens or closes, with the
 * keyboard's height: the part of the window that the visible frame no longer covers.
 */
public class KeyboardLayout extends FrameLayout {

    public interface OnKeyboardListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private OnKeyboardListener mListener;

    private boolean mKeyboardActive;

    private int mKeyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            // Less than a quarter of the screen is a navigation bar, not a keyboard.
            boolean active = keyboardHeight > screenHeight / 4;
            if (active != mKeyboardActive || (active && keyboardHeight != mKeyboardHeight)) {
                mKeyboardActive = active;
                mKeyboardHeight = active ? keyboardHeight : 0;
                if (mListener != null) {
                    mListener.onKeyboardStateChanged(active, mKeyboardHeight);
                }
            }
        }
    };

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(OnKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }
}
