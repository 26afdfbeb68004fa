/*
 * A bottom dialog with share, remove or blacklist, report and cancel actions for a user. Callers
 * set the fan flag, blacklist flag and user id, then call show(), which hides or relabels rows
 * from those values and the stored current uid. Each click hands a fixed index (0 share, 1 remove,
 * 2 report, -1 cancel) to an optional listener and dismisses; the first dismiss unbinds the views.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;
import com.bramelix.yingsi.core.sp.UserInfoSp;

/**
 * 分享拉黑举报
 */
public class ShareRemoveReportDialog extends BaseBottomDialog {
    @BindView(R.id.share_home_page_btn)
    TextView shareHomePageBtn;
    @BindView(R.id.remove_fan_btn)
    TextView removeFanBtn;
    @BindView(R.id.remove_fan_layout)
    LinearLayout removeFanLayout;
    @BindView(R.id.report_user_btn)
    TextView reportUserBtn;
    @BindView(R.id.report_user_layout)
    LinearLayout reportUserLayout;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    private Unbinder mUnbinder;

    private OnItemClickListener mOnItemClickListener;

    /**
     * These three stay false and 0 unless their setters run; only show() reads them.
     */
    private boolean isMyFan;
    private long uId;
    private boolean isFansDisabled;

    public ShareRemoveReportDialog(@NonNull Context context) {

        super(context);
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_ys_share_remove_report_layout;
    }

    @OnClick({R.id.share_home_page_btn, R.id.remove_fan_btn, R.id.report_user_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_home_page_btn:
                clickView(view, 0);
                dismiss();
                break;
            case R.id.remove_fan_btn:
                clickView(view, 1);
                dismiss();
                break;
            case R.id.report_user_btn:
                clickView(view, 2);
                dismiss();
                break;
            case R.id.cancel_btn:
                // Cancel sends -1, outside the 0 to 2 range used for actions.
                clickView(view, -1);
                dismiss();
                break;
        }
    }

    public void setMyFan(boolean myFan) {
        isMyFan = myFan;
    }

    @Override
    public void show() {
        // setMyFan(), setFansDisabled() and setuId() must be called before show(), which reads
        // them. The remove row is shown only for a fan or a blacklisted user.
        super.show();
        removeFanLayout.setVisibility(isMyFan || isFansDisabled ? View.VISIBLE : View.GONE);
        // The same row then reads as the blacklist-removal title instead of remove-fan.
        if (isFansDisabled) {
            removeFanBtn.setText(R.string.ys_remove_black_list_title_txt);
        }
        // For the signed-in user's own id both the remove and report rows are hidden whatever the
        // flags say, leaving share and cancel.
        if (uId == UserInfoSp.getInstance().getUid()) {
            removeFanLayout.setVisibility(View.GONE);
            reportUserLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Skipped on later calls, since the binding throws if unbound twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void clickView(View view, int position) {
        // With no listener set, a click only dismisses.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public void setFansDisabled(boolean fansDisabled) {
        isFansDisabled = fansDisabled;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
