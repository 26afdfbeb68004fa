/*
 * A bottom dialog offering three sex choices and a cancel button. Each click hands a fixed index
 * (0, 1, 2, or 3 for cancel) and the button's text to an optional listener, then dismisses. Views
 * are bound in the constructor and unbound on the first dismiss, after which the bound fields are
 * null and the click handlers are detached.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;

/**
 * 性别
 */
public class SexChoiceDialog extends BaseBottomDialog {

    @BindView(R.id.sex_choice_men_btn)
    TextView sexChoiceMenBtn;
    @BindView(R.id.sex_choice_women_btn)
    TextView sexChoiceWomenBtn;
    @BindView(R.id.sex_choice_unknown_btn)
    TextView sexChoiceUnknownBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    private Unbinder mUnbinder;

    private OnItemClickListener mOnItemClickListener;

    public SexChoiceDialog(@NonNull Context context) {
        super(context);
        // Kept so dismiss() can release the bindings once.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_sex_choice_layout;
    }

    @OnClick({R.id.cancel_btn, R.id.sex_choice_men_btn, R.id.sex_choice_women_btn, R.id.sex_choice_unknown_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sex_choice_men_btn:
                // The text is read before dismiss(), which unbinds and nulls these fields.
                clickView(view, 0, sexChoiceMenBtn.getText().toString());
                dismiss();
                break;
            case R.id.sex_choice_women_btn:
                clickView(view, 1, sexChoiceWomenBtn.getText().toString());
                dismiss();
                break;
            case R.id.sex_choice_unknown_btn:
                clickView(view, 2, sexChoiceUnknownBtn.getText().toString());
                dismiss();
                break;
            case R.id.cancel_btn:
                // Cancel sends index 3 with empty text, so listeners can tell it from a real
                // choice.
                clickView(view, 3, "");
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Later dismiss calls skip unbinding, because the binding's unbind() throws on a second
        // call.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void clickView(View view, int position, String text) {
        // With no listener set, a click only dismisses.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position, text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String text);
    }

}
