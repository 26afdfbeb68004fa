/*
 * Bottom dialog that offers camera, photo album or cancel; each button reports its choice to the
 * listener and then closes the dialog.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;

/**
 * 选择图片
 */

public class ChoicePhotoDialog extends BaseBottomDialog {

    /**
     * Bound in a field initializer, which runs right after super(context) returns.
     */
    private Unbinder mUnbinder = ButterKnife.bind(this);

    private OnPhotoChoiceListener mOnItemClickListener;


    public ChoicePhotoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_choice_photo_layout;
    }

    private void clickView(View view, int tag) {
        // Without a listener, a click only closes the dialog.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onPhotoChoice(view, tag);
        }
    }

    @Override
    public void dismiss() {
        // Bindings are released on the first dismiss, so the buttons stop responding after that
        // and a new dialog is needed to show the choices again. Later dismiss calls skip
        // unbinding.
        super.dismiss();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    // tag: 1 = take a picture, 2 = photo album, 3 = cancel
    @OnClick({R.id.take_a_picture_btn, R.id.photo_album_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.take_a_picture_btn:
                // The listener is told first, and then the dialog closes.
                clickView(view, 1);
                dismiss();
                break;
            case R.id.photo_album_btn:
                clickView(view, 2);
                dismiss();
                break;
            case R.id.cancel_btn:
                clickView(view, 3);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnPhotoChoiceListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnPhotoChoiceListener {
        void onPhotoChoice(View view, int tag);
    }
}
