/*
 * Wraps a carousel and a row of dot indicators, both found in the inflated layout, and fixes its
 * own height from the screen width. setBannerImages loads the entries into the carousel, builds
 * one dot per entry when there are at least two, and registers this layout for page changes.
 * onPageSelected then swaps the selected and default dot images. A click goes to an external
 * listener if one is set; otherwise the entry's URL is handed to the router.
 */
package com.bramelix.yingsi.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.banner.BannerImageLoader;
import com.bramelix.yingsi.core.bo.home.BannerEntity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimensionUtil;
import unnamed.Logger;
import unnamed.OnBannerClickListener;
import unnamed.UrlRouter;

public class BannerFrameLayout extends FrameLayout implements ViewPager.OnPageChangeListener, OnBannerClickListener {
    public static final String BANNER_PAGE_SINGLE = "page_single";
    public static final String BANNER_PAGE_PK = "page_pk";

    /**
     * Both views are looked up in onFinishInflate, so setBannerImages must only be called after
     * inflation.
     */
    private Banner mBanner;
    private LinearLayout mIndicatorContainer;
    /**
     * Holds the caller's own list, or an empty list when null was passed; click positions are
     * indexes into it.
     */
    private List<BannerEntity> mBannerList;
    /**
     * Dots in the same order as the entries; the list is empty when there are fewer than two
     * entries.
     */
    private List<ImageView> mBannerIndicatorList = new ArrayList<>();

    private OnBannerClickListener mOnBannerListener;
    private String mBannerPage;

    public BannerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void OnBannerClick(int position) {
        // A listener set through setOnBannerListener replaces the default URL navigation
        // completely.
        if (mOnBannerListener != null) {
            mOnBannerListener.OnBannerClick(position);
        } else {
            BannerEntity bannerEntity = mBannerList.get(position);
            Logger.log("banner click: " + bannerEntity.getUrl());
            // getContext() is cast to Activity, so this default path needs the layout to have been
            // inflated with an Activity context.
            UrlRouter.navigateToUrl((Activity) getContext(), bannerEntity.getUrl());
        }
    }

    /**
     * measureWidth is not read. The height is DimensionUtil.twoFifthsOf applied to the full screen
     * width in pixels, so it stays the same however wide the view is laid out. Subclasses can
     * override this method.
     */
    protected int getBannerHeight(int measureWidth) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int bannerHeight = DimensionUtil.twoFifthsOf(screenWidth);
        return bannerHeight;
    }

    public String getBannerPage() {
        return mBannerPage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBanner = findViewById(R.id.banner);
        mIndicatorContainer = findViewById(R.id.banner_indicator_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = widthMeasureSpec;
        int finalDividerWidth = getBannerHeight(measureWidth);
        // The parent's height constraint is replaced by an exact height from getBannerHeight.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalDividerWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.log("onPageSelected " + position);
        // With no dots built the loop does nothing; otherwise only the dot at position shows the
        // selected image.
        for (int i = 0; i < mBannerIndicatorList.size(); i++) {
            ImageView imageView = mBannerIndicatorList.get(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.ic_banner_selected);
            } else {
                imageView.setImageResource(R.drawable.ic_banner_default);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setBannerImages(List<BannerEntity> bannerEntityList) {
        setBannerImages(bannerEntityList, true);
    }

    public void setBannerImages(List<BannerEntity> bannerEntityList, boolean autoPlay) {
        mBannerList = bannerEntityList;
        // Null is replaced by an empty list, so the size and click lookups never see null.
        if (mBannerList == null) {
            mBannerList = new ArrayList<>();
        }

        // The carousel's own indicator is turned off because this layout draws its own dots.
        // autoPlay comes from the caller and is true for the one-argument overload.
        mBanner.setImages(mBannerList)
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setDelayTime(500)
                .setImageLoader(new BannerImageLoader())
                .setOnBannerListener(this)
                .isAutoPlay(autoPlay)
                .start();

        // Old dots are cleared from both the container and the list, so repeated calls do not
        // stack indicators.
        mIndicatorContainer.removeAllViews();
        mBannerIndicatorList.clear();
        int count = mBannerList.size();
        // A single entry, or none, gets no dots; three entries give three dots with the first one
        // selected.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mIndicatorContainer.addView(imageView, layoutParams);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.ic_banner_selected);
                } else {
                    imageView.setImageResource(R.drawable.ic_banner_default);
                }
                mBannerIndicatorList.add(imageView);
            }
        }

        // Registered after the dots exist, so the first onPageSelected finds them.
        mBanner.setOnPageChangeListener(this);
    }

    public void setBannerPage(String bannerPage) {
        mBannerPage = bannerPage;
    }

    public void setOnBannerListener(OnBannerClickListener onBannerListener) {
        mOnBannerListener = onBannerListener;
    }
}
