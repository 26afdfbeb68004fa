package com.bramelix.yingsi.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bramelix.yingsi.R;
import com.bumptech.glide.Glide;

import unnamed.CircleBitmapTarget;
import unnamed.CircleTransformation;
import unnamed.Logger;

@SuppressLint("AppCompatCustomView")
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used by XML inflation, forces CENTER_CROP; the others
        // keep ImageView's default.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    }
}
