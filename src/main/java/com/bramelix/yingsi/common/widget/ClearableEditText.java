package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bramelix.yingsi.R;

import unnamed.ClearTextWatcher;

/**
 * 输入框显示清除图标，点击清除内容
 */
public class ClearableEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnTouchListener, ClearTextWatcher.Listener {

	/**
	 * 清除图片
	 */
	private Drawable clearDrawable;

	/**
	 * 点击清除图片的监听器
	 */
	private OnClearListener listener;

	/**
	 * 接收 setOnTouchListener 的Listener
	 */
	private OnTouchListener touchListener;

	/**
	 * 接收 setOnFocusChangeListener 的Listener
	 */
	private OnFocusChangeListener focusChangeListener;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		//获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.public_icon_clear);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set before the
		// icon is first shown.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);

		// Registered on super because the overrides below only store the caller's listener. Caller
		// listeners are chained from onFocusChange and onTouch.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		this.addTextChangedListener(new ClearTextWatcher(this, this));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		ClearableEditText.log("onFocusChange " + v.getClass().getSimpleName() + "---" + hasFocus);
		if (hasFocus) {
			setClearIconVisible(!TextUtils.isEmpty(getText()));
		} else {
			setClearIconVisible(false);
		}

		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(EditText v, String text) {
		// Text changes while unfocused, such as setText from code, leave the icon hidden.
		if (isFocused()) {
			setClearIconVisible(!TextUtils.isEmpty(text));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hit-testing happens only while the icon is shown, that is while focused with text.
		if (getCompoundDrawables()[2] != null) {

			// The hit area runs from the icon's left edge to the view's right edge; the vertical
			// position is ignored.
			boolean touchable = event.getX() > (getWidth()
					- getPaddingRight()
					- clearDrawable.getIntrinsicWidth());

			if (touchable) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setText("");

					if (listener != null) {
						listener.onClear();
					}
				}

				// Every event in the icon area is consumed, so the caller's touch listener never
				// sees it. Clearing happens only on UP.
				return true;
			}
		}

		if (touchListener != null) {
			return touchListener.onTouch(v, event);
		}

		return false;
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public void setListener(OnClearListener listener) {
		this.listener = listener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.focusChangeListener = listener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		this.touchListener = listener;
	}

	private static void log(String content) {
		Log.d("HideKeybordOutside", "ClearableEditText: " + content);
	}

	public interface OnClearListener {
		void onClear();
	}
}
