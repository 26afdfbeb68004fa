package com.bramelix.yingsi.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bramelix.yingsi.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.CircleBitmapTarget;
import unnamed.CircleTransformation;
import unnamed.Logger;

@SuppressLint("AppCompatCustomView")
public class CustomRoundedImageView extends RoundedImageView {

    public CustomRoundedImageView(Context context) {
        super(context);
    }

    public CustomRoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used by XML inflation, forces CENTER_CROP.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public CustomRoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static String getDrawableUri(int resID) {
        return "res://com.bramelix.yingsi/" + resID;
    }

    public void load(String url) {
        Logger.log("load url: " + url);
        loadImage(url, R.color.color999999, 0);
    }

    public void load(String url, int radius) {
        loadImage(url, R.color.color999999, radius);
    }

    public void loadCircle(String url) {
        // A null or empty url falls back to the default avatar.
        if (TextUtils.isEmpty(url)) {
            url = getDrawableUri(R.drawable.ic_default_avatar);
        }

        Glide.with(getContext())
                .load(url).asBitmap()
                .transform(new CircleTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(new CircleBitmapTarget(this));
    }

    public void loadImage(String url, int placeHolder, float radius) {
        Glide.with(getContext())
                .load(url).asBitmap()
                .centerCrop()
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(this);
        // The radius is applied to the view itself, not through the loader chain.
        setCornerRadius(radius);
    }
}
