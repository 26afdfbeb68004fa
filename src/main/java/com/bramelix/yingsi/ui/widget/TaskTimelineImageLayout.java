/*
 * Lays out a fixed-ratio card with the current user's avatar and nickname, read from UserInfoSp,
 * and a QR code built from a URL. Child views are found and filled once inflation finishes.
 * onMeasure then forces a 660:984 width-to-height ratio, sizes the avatar, the nickname offset and
 * the QR image as fractions of the width, and asks QrCodeUtils for a bitmap of the computed size,
 * which is then set on the QR view.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import rx.functions.Func1;
import rx.Observable;
import unnamed.SimpleSubscriber;
import unnamed.QrCodeUtils;
import unnamed.ThreadSchedulers;

public class TaskTimelineImageLayout extends FrameLayout {
    private CustomImageView mAvatar;
    private TextView mNickname;

    private ImageView mQrcode;

    private String mQrcodeUrl;

    public TaskTimelineImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public String getQrcodeUrl() {
        return mQrcodeUrl;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAvatar = findViewById(R.id.avatar);
        mQrcode = findViewById(R.id.qrcode);
        mNickname = findViewById(R.id.nickname);

        mAvatar.loadCircle(UserInfoSp.getInstance().getAvatar());
        mNickname.setText(UserInfoSp.getInstance().getNickname());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the offered width is used; the height spec is ignored and the height comes from the
        // width: width 660 gives 984 and width 330 gives 492, with integer division dropping any
        // remainder.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = (width * 984) / 660;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Calling setMeasuredDimension after super.onMeasure keeps the derived size whatever the
        // children reported.
        setMeasuredDimension(width, height);

        // Sizes scale from a 330-wide reference: at width 330 the avatar is 74 px square, at width
        // 660 it is 148.
        int avatarWidth = (74 * width) / 330;
        LayoutParams avatarParams = (LayoutParams) mAvatar.getLayoutParams();
        avatarParams.width = avatarWidth;
        avatarParams.height = avatarWidth;
        mAvatar.setLayoutParams(avatarParams);

        LayoutParams nicknameParams = (LayoutParams) mNickname.getLayoutParams();
        float offSet = getResources().getDisplayMetrics().density * 9;
        // At width 330 and density 2 the nickname's top margin is 74 + 18 = 92 px.
        nicknameParams.topMargin = (int) (avatarWidth + offSet);
        mNickname.setLayoutParams(nicknameParams);

        final int qrcodeWidth = (164 * width) / 330;
        LayoutParams qrcodeParams = (LayoutParams) mQrcode.getLayoutParams();
        qrcodeParams.width = qrcodeWidth;
        qrcodeParams.height = qrcodeWidth;
        // The QR code starts 44% of the way down the card: at height 492 that is 216.48, truncated
        // to 216.
        qrcodeParams.topMargin = (int) (height * 0.44);
        mQrcode.setLayoutParams(qrcodeParams);


        // The QR bitmap is rebuilt from mQrcodeUrl on every measure pass, so the URL has to be set
        // before layout for the code to show.
        Observable.just(mQrcodeUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String code) {
                        return QrCodeUtils.createQrCode(code, qrcodeWidth, qrcodeWidth);
                    }
                })
                .compose(ThreadSchedulers.<Bitmap>ioToMain())
                .subscribe(new SimpleSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        mQrcode.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Only stores the URL; the QR image changes on the next measure pass, not here.
     */
    public void setQrcodeUrl(String qrcodeUrl) {
        mQrcodeUrl = qrcodeUrl;
    }
}
