package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramelix.yingsi.R;

public class CustomToolbar extends Toolbar {

	private static final int DEFAULT_BOTTOM_LINE_COLOR = Color.parseColor("#E7E7E7");

	private TextView mTitleText;

	private LinearLayout mRightMenuContainer;

	private LinearLayout mLeftMenuContainer;

	/**
	 * Paint for the bottom line, set up once in initPaint.
	 */
	private Paint mPaint;

	private int mBottomLineColor = DEFAULT_BOTTOM_LINE_COLOR;

	private boolean isDrawBottomLine = true;

	public CustomToolbar(Context context) {
		super(context);
		initPaint();
	}

	public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Created on the first left menu, so getLeftMenuContainer returns null until then.
	 */
	private void ensureLeftMenuContainer() {
		if (null == mLeftMenuContainer) {
			mLeftMenuContainer = new LinearLayout(getContext());
			mLeftMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
			// Full toolbar height with wrapped width; Toolbar places it by the gravity below.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.LEFT;
			addView(mLeftMenuContainer, params);
		}
	}

	private void ensureRightMenuContainer() {
		if (mRightMenuContainer == null) {
			mRightMenuContainer = new LinearLayout(getContext());
			mRightMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
			addView(mRightMenuContainer, params);
		}
	}

	private void ensureTitleTextView() {
		if (null == mTitleText) {
			// The title TextView is looked up among this toolbar's children. setTitle and
			// setTitleTextColor require it to exist; getTitle tolerates its absence.
			mTitleText = (TextView) ButterKnife.findById(this, R.id.toolbar_title);
		}
	}

	/**
	 * 初始化底部线条的参数
	 */
	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The stroke is 1 px wide.
		mPaint.setStrokeWidth(1);
		mPaint.setColor(mBottomLineColor);
	}

	public View addLeftIconMenu(@DrawableRes int iconRes, OnClickListener listener) {
		ensureLeftMenuContainer();
		// Inflated without attaching so the container's layout params apply. addView then appends,
		// so items appear in call order.
		View menu = LayoutInflater.from(getContext())
				.inflate(R.layout.title_menu_item_icon, mLeftMenuContainer, false);

		ImageView icon = menu.findViewById(R.id.icon);
		icon.setImageResource(iconRes);
		menu.setOnClickListener(listener);
		mLeftMenuContainer.addView(menu);
		return menu;
	}

	/**
	 * 添加左边的菜单项
	 *
	 * @param text 显示文案
	 *
	 * @return 新添加的菜单项
	 */
	public View addLeftTextMenu(String text, OnClickListener listener) {
		ensureLeftMenuContainer();

		View menu = LayoutInflater.from(getContext())
				.inflate(R.layout.title_menu_item_text, mLeftMenuContainer, false);

		TextView textView = menu.findViewById(R.id.text);
		textView.setText(text);

		menu.setOnClickListener(listener);
		mLeftMenuContainer.addView(menu);

		return menu;
	}

	public View addLeftTextMenu(@StringRes int textId, OnClickListener listener) {
		String text = getResources().getString(textId);
		return addLeftTextMenu(text, listener);
	}

	/**
	 * 添加右边的菜单项
	 *
	 * @return 新添加的菜单项
	 */
	public View addRightIconMenu(@DrawableRes int drawableId, OnClickListener listener) {
		ensureRightMenuContainer();

		View menu = LayoutInflater.from(getContext())
				.inflate(R.layout.title_menu_item_icon, mRightMenuContainer, false);

		ImageView icon = menu.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		menu.setOnClickListener(listener);
		mRightMenuContainer.addView(menu);

		return menu;
	}

	/**
	 * 添加右边的菜单项
	 *
	 * @param text 显示文案
	 *
	 * @return 新添加的菜单项
	 */
	public View addRightTextMenu(String text, OnClickListener listener) {
		return addRightTextAndSizeMenu(text, 0, R.color.title_menu_text_color, listener);
	}

	/**
	 * 添加右边的菜单项
	 *
	 * @param text 显示文案
	 *
	 * @return 新添加的菜单项
	 */
	public View addRightTextMenu(String text, int textColorId, OnClickListener listener) {
		return addRightTextAndSizeMenu(text, 0, textColorId, listener);
	}

	/**
	 * 添加右边的菜单项
	 *
	 * @param text           显示文案
	 * @param textSize       文字大小
	 * @param textColorResId 文字颜色
	 *
	 * @return 新添加的菜单项
	 */
	public View addRightTextAndSizeMenu(String text, int textSize, int textColorResId,
			OnClickListener listener) {

		ensureRightMenuContainer();

		View menu = LayoutInflater.from(getContext())
				.inflate(R.layout.title_menu_item_text, mRightMenuContainer, false);

		TextView textView = menu.findViewById(R.id.text);
		// This is a color resource ID, not a color value.
		textView.setTextColor(getResources().getColor(textColorResId));
		textView.setText(text);
		// textSize is a dimension resource ID; 0 keeps the layout's size. The value is already in
		// pixels, hence COMPLEX_UNIT_PX, which avoids scaling it again.
		if (textSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSize));
		}

		menu.setOnClickListener(listener);
		mRightMenuContainer.addView(menu);

		return menu;
	}

	public View addRightTextMenu(@StringRes int textId, OnClickListener listener) {
		String text = getResources().getString(textId);
		return addRightTextMenu(text, listener);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (isDrawBottomLine) {
			// Drawn after the children so the line sits on top. Moving up by the stroke width
			// keeps it inside the bounds: a 48 px toolbar draws at y = 47.
			canvas.drawLine(0, getHeight() - mPaint.getStrokeWidth(), getWidth(), getHeight() - mPaint.getStrokeWidth(),
					mPaint);
		}
	}

	/**
	 * This is null until a left menu has been added.
	 */
	public LinearLayout getLeftMenuContainer() {
		return mLeftMenuContainer;
	}

	/**
	 * This is null until a right menu has been added.
	 */
	public LinearLayout getRightMenuContainer() {
		return mRightMenuContainer;
	}

	@Override
	public String getTitle() {
		ensureTitleTextView();
		return mTitleText != null ? mTitleText.getText().toString() : "";
	}

	/**
	 * This is null until getTitle, setTitle or setTitleTextColor has looked it up.
	 */
	public TextView getTitleText() {
		return mTitleText;
	}

	public void removeAllLeftMenuItem() {
		if (mLeftMenuContainer != null) {
			mLeftMenuContainer.removeAllViews();
		}
	}

	public void removeAllRightMenuItem() {
		if (mRightMenuContainer != null) {
			mRightMenuContainer.removeAllViews();
		}
	}

	public void removeLeftMenuItem(View menuItem) {
		if (mLeftMenuContainer != null && menuItem != null) {
			mLeftMenuContainer.removeView(menuItem);
		}
	}

	public void removeRightMenuItem(View menuItem) {
		if (mRightMenuContainer != null && menuItem != null) {
			mRightMenuContainer.removeView(menuItem);
		}
	}

	public void setBottomLineColor(int color) {
		mBottomLineColor = color;
		mPaint.setColor(mBottomLineColor);
		invalidate();
	}

	public void setDrawBottomLine(boolean draw) {
		// Skips the redraw when nothing changes.
		if (draw != isDrawBottomLine) {
			isDrawBottomLine = draw;
			invalidate();
		}
	}

	@Override
	public void setNavigationIcon(@DrawableRes int resId) {
		super.setNavigationIcon(resId);
	}

	@Override
	public void setTitle(@StringRes int resId) {
		// Routes through the CharSequence overload so resource titles also go to the custom
		// TextView.
		setTitle(getResources().getText(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		ensureTitleTextView();
		// Toolbar's own title is kept empty so only the custom TextView shows text.
		super.setTitle("");
		mTitleText.setText(title);
	}

	@Override
	public void setTitleTextColor(int color) {
		ensureTitleTextView();
		mTitleText.setTextColor(color);
	}
}
