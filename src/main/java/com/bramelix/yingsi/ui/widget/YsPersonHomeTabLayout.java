/*
 * Draws a two-tab header and drives a ViewPager. The left tab uses fixed icons, while the right
 * tab's icon and label can be set. A tap on a tab first reports the tab's position, and whether it
 * was already showing, to an optional listener. It then moves the pager to that page if it is not
 * there already. The pager's page-selected callback swaps icons and text colors so that the
 * selected tab is highlighted. setViewPager must be called before the tabs can be tapped, because
 * onClick uses the pager without a null check. Two red dots can be shown or hidden on their own.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.util.YsOnPageChangeListener;

import unnamed.ResourceUtils;

public class YsPersonHomeTabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Right-tab drawable used while page 0 is selected; mRightIconS is used while page 1 is
     * selected.
     */
    private int mRightIconN;
    private int mRightIconS;
    /**
     * String resource for the right tab's label; initView applies it only when it is positive.
     */
    private int mRightTextResId;

    private ImageView mYsImageView;
    private TextView mYsTextView;
    private LinearLayout mYsImageLayout;
    private ImageView mImgImageView;
    private TextView mImgTextView;
    private LinearLayout mImgImageLayout;
    private ImageView mUnreadPointLeftView; // 红点
    private ImageView mUnRedPointRightView; // 红点

    /**
     * Assigned only by setViewPager with a non-null pager; onClick dereferences it on every tap.
     */
    private ViewPager mViewPager;
    private OnTabItemClickListener mOnTabItemClickListener;

    public YsPersonHomeTabLayout(Context context) {
        this(context, null);
    }

    public YsPersonHomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YsPersonHomeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are set before inflating because initView reads them to fill the right tab.
        mRightIconN = R.drawable.public_icon_album;
        mRightIconS = R.drawable.public_icon_album_s;
        mRightTextResId = R.string.ys_image_title_txt;

        // Attaching to this makes the inflated children this layout's own, so the findViewById
        // calls in initView find them.
        LayoutInflater.from(context).inflate(R.layout.view_ys_persion_home_tab_layout, this, true);
        initView();
    }

    private void initView() {
        mYsImageView = findViewById(R.id.ys_image_view);
        mYsTextView = findViewById(R.id.ys_text_view);
        mImgImageView = findViewById(R.id.img_image_view);
        mImgTextView = findViewById(R.id.img_text_view);

        mYsImageLayout = findViewById(R.id.ys_image_layout);
        mYsImageLayout.setOnClickListener(this);
        mImgImageLayout = findViewById(R.id.img_image_layout);
        mImgImageLayout.setOnClickListener(this);

        mUnreadPointLeftView = findViewById(R.id.unread_red_point_left_view);
        mUnRedPointRightView = findViewById(R.id.unread_red_point_right_view);

        // Resource ids are positive, so these checks skip the label or icon when the field holds
        // zero or a negative value.
        if (mRightTextResId > 0) {
            mImgTextView.setText(mRightTextResId);
        }
        if (mRightIconN > 0) {
            mImgImageView.setImageResource(mRightIconN);
        }
    }

    public interface OnTabItemClickListener {
        /**
         * isCurrentItem is true when the tapped tab's page was already showing, so a listener can
         * treat a repeat tap separately, for example by scrolling content.
         */
        void onTabItemClick(View view, int position, boolean isCurrentItem);
    }

    public OnTabItemClickListener getOnTabItemClickListener() {
        return mOnTabItemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ys_image_layout:
                if (mOnTabItemClickListener != null) {
                    // The listener runs before the page change, so isCurrentItem reflects the
                    // state at the moment of the tap. With page 1 showing, a tap on the left tab
                    // calls onTabItemClick(v, 0, false) and then setCurrentItem(0, true).
                    mOnTabItemClickListener.onTabItemClick(v, 0, mViewPager.getCurrentItem() == 0);
                }
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.img_image_layout:
                if (mOnTabItemClickListener != null) {
                    mOnTabItemClickListener.onTabItemClick(v, 1, mViewPager.getCurrentItem() == 1);
                }
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1, true);
                }
                break;
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.mOnTabItemClickListener = onTabItemClickListener;
    }

    /**
     * The new icon is shown at once, whichever page is selected. onPageSelected applies
     * mRightIconN again each time page 0 is selected.
     */
    public void setRightIconN(int rightIconN) {
        this.mRightIconN = rightIconN;
        if (mImgImageView != null) {
            mImgImageView.setImageResource(mRightIconN);
        }
    }

    /**
     * Only stored; the icon appears the next time page 1 is selected.
     */
    public void setRightIconS(int rightIconS) {
        this.mRightIconS = rightIconS;
    }

    public void setRightTextResId(int rightTextResId) {
        this.mRightTextResId = rightTextResId;
        if (this.mImgTextView != null) {
            this.mImgTextView.setText(this.mRightTextResId);
        }
    }

    /**
     * A null pager is ignored and any earlier pager is kept. Each call adds another page-change
     * listener and does not remove listeners added before.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            this.mViewPager = viewPager;
            this.mViewPager.addOnPageChangeListener(new YsOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Only positions 0 and 1 change the tabs. The selected tab gets color333333
                    // and the other gets color999999; any other position leaves both unchanged.
                    switch (position) {
                        case 0:
                            mYsImageView.setImageResource(R.drawable.public_icon_yingsi);
                            mYsTextView.setTextColor(ResourceUtils.getColor(R.color.color333333));

                            mImgImageView.setImageResource(mRightIconN);
                            mImgTextView.setTextColor(ResourceUtils.getColor(R.color.color999999));
                            break;
                        case 1:
                            mYsImageView.setImageResource(R.drawable.public_icon_yingsi_n);
                            mYsTextView.setTextColor(ResourceUtils.getColor(R.color.color999999));

                            mImgImageView.setImageResource(mRightIconS);
                            mImgTextView.setTextColor(ResourceUtils.getColor(R.color.color333333));
                            break;
                    }
                }
            });
        }
    }

    /**
     * GONE removes the dot from layout instead of leaving an empty space.
     */
    public void showUnreadPointLeftView(boolean isShow) {
        mUnreadPointLeftView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showUnRedPointRightView(boolean isShow) {
        mUnRedPointRightView.setVisibility(isShow ? VISIBLE : GONE);
    }

}
