/*
 * Adapts Glide to the banner: each page's item is cast to BannerEntity and its image is loaded
 * center-cropped into the page.
 */
package com.bramelix.yingsi.common.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bramelix.yingsi.core.bo.home.BannerEntity;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;

/**
 * Loads each banner entry's image into its page.
 */
public class BannerImageLoader implements Banner.ImageLoader {

    @Override
    public void displayImage(Context context, Object item, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Banner data must hold BannerEntity objects; any other item type fails the cast with a
        // ClassCastException.
        Glide.with(context).load(((BannerEntity) item).getImage()).into(imageView);
    }
}
