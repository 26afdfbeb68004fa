/*
 * Bottom dialog with two report choices and a cancel button. A choice passes position 0 or 1 to
 * the registered listener and then closes the dialog, and closing releases the view bindings.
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

public class ReportDialog extends BaseBottomDialog {
    private Unbinder mUnbinder;

    @BindView(R.id.report_ys_btn)
    TextView reportYsBtn;
    @BindView(R.id.report_current_btn)
    TextView reportCurrentBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    private OnItemClickListener mOnItemClickListener;

    public ReportDialog(@NonNull Context context) {
        super(context);
        mUnbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel_btn, R.id.report_ys_btn, R.id.report_current_btn})
    public void onViewClicked(View view) {
        // The listener runs before dismiss, while the bindings are still in place. Cancel only
        // closes the dialog.
        switch (view.getId()) {
            case R.id.report_ys_btn:
                clickView(view, 0);
                dismiss();
                break;
            case R.id.report_current_btn:
                clickView(view, 1);
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * With no listener set the click is dropped, but the dialog still closes.
     */
    private void clickView(View view, int pos) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, pos);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_ys_report_layout;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the first dismiss the button fields and click handlers are cleared. Nulling
        // mUnbinder keeps a second dismiss from unbinding again, which would throw
        // IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Receives clicks from the two report buttons: pos is 0 for the first and 1 for the second.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private long cId;
    private long cmId;

}
