/*
 * Lets the user withdraw a red-packet balance to a WeChat-bound cash account, working in cents
 * throughout. Once the view exists it resolves the bind state, either from LoginSp or by fetching
 * it from WalletApi. It then puts the configured limits in the amount hint, shows the balance, and
 * keeps the withdraw button enabled only while the amount field has text. One click handler routes
 * to the billing list, the withdrawal, the fill-all action or WeChat binding. Binding goes from a
 * WeChat login to a server bind. A withdrawal passes the balance and per-request limit checks
 * before calling applyCash, then stores the returned assets.
 */
package com.bramelix.yingsi.ui.activitys.task.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.bo.PlatformEntity;
import com.bramelix.yingsi.core.bo.task.ApplyResultBo;
import com.bramelix.yingsi.core.bo.task.CashBindBo;
import com.bramelix.yingsi.core.events.task.TaskAssetsChangeEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.task.TaskBillingListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.widget.MoneyEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding.widget.RxTextView;
import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.WalletApi;
import unnamed.SimpleSubscriber;
import unnamed.OreHelper;
import unnamed.TaskMoneyTipsDialog;
import unnamed.MoneyFormat;

/**
 * 描述：提现红包
 */
public class TaskWithdrawalRedpacketFragment extends BaseLayoutFragment {

    @BindView(R.id.wechat_bind_layout)
    View mWechatBindLayout;
    @BindView(R.id.wechat_bind_status)
    TextView mWechatBindStatus;
    @BindView(R.id.money_edt)
    MoneyEditText mMoneyEditText;
    @BindView(R.id.money_text)
    TextView mMoneyText;
    @BindView(R.id.btn_withdrawal)
    TextView mBtnWithdrawal;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_withdrawal_redpacket;
    }

    /**
     * Takes no network trip when LoginSp already reports a bind. Otherwise it shows the loading
     * state and fetches the bind info. On failure it shows the error state and leaves the bind row
     * as laid out.
     */
    public void checkCashBind() {
        LoginSp sp = LoginSp.getInstance();
        if (sp.isCashBind()) {
            refreshBindStatus();
        } else {
            showLoading();
            WalletApi.getCashBindInfo(new ResponseCallback<CashBindBo>() {
                @Override
                public void onSuccess(int code, String msg, CashBindBo result) {
                    showContent();
                    // Saving must come before refreshBindStatus, because that method reads only
                    // from LoginSp.
                    LoginSp.getInstance().saveCashBind(result);

                    refreshBindStatus();
                }

                @Override
                public void onError(Throwable e) {
                    showError();
                }
            });
        }
    }

    /**
     * Receives the debounced clicks attached by the view binding class. Ids not matched by a case
     * are ignored.
     */
    @OnClick({R.id.redpacket_info_layout, R.id.btn_withdrawal, R.id.apply_all, R.id.wechat_bind_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.redpacket_info_layout:
                TaskBillingListActivity.launch(getActivity(), true);
                break;
            case R.id.btn_withdrawal:
                submitWithdrawal();
                break;
            case R.id.apply_all:
                fillAllBalance();
                break;
            case R.id.wechat_bind_layout:
                startWechatBind();
                break;
        }
    }

    /**
     * Runs on the main thread, so the label can be set directly. It redraws only the balance label
     * and never touches the amount being typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAssetsChange(TaskAssetsChangeEvent event) {
        refreshBalance();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkCashBind();

        int limitMin = SystemConfigSp.getInstance().getCashRmbMin();
        int limitMax = SystemConfigSp.getInstance().getCashRmbMax();
        // Limits are stored in cents and shown as whole yuan by integer division. For example, a
        // minimum of 150 and a maximum of 20000 give the hint "(1-200)", because 150/100 truncates
        // to 1.
        mMoneyEditText.setHint(String.format("输入提现金额(%d-%d)", limitMin / 100, limitMax / 100));
        refreshBalance();

        // RxBinding emits the current text on subscribe, so the button starts disabled while the
        // field is empty. Only emptiness is checked here; range checks wait for submitWithdrawal.
        RxTextView.textChanges(mMoneyEditText)
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        onTextChanged((CharSequence) object);
                    }

                    public void onTextChanged(CharSequence s) {
                        mBtnWithdrawal.setEnabled(!TextUtils.isEmpty(s));
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Asks for fresh asset data each time this page becomes visible to the user; the balance
        // label itself changes only in refreshBalance.
        if (isVisibleToUser) WalletApi.refreshAssets();
    }

    private void refreshBalance() {
        mMoneyText.setText(MoneyFormat.formatCentsToMoney(OreHelper.getRmb()));
    }

    private void fillAllBalance() {
        mMoneyEditText.setText(MoneyFormat.formatCentsToMoney(OreHelper.getRmb()));
        // Puts the cursor after the inserted amount so that further typing appends to it.
        mMoneyEditText.setSelection(mMoneyEditText.getText().toString().length());
    }

    /**
     * When bound, shows the account nickname, disables the row so taps do nothing, and removes the
     * arrow. When unbound, shows the placeholder text and re-enables the row with a right arrow.
     */
    private void refreshBindStatus() {
        LoginSp sp = LoginSp.getInstance();
        if (sp.isCashBind()) {
            mWechatBindStatus.setText(sp.getCashNickname());
            mWechatBindLayout.setEnabled(false);
            mWechatBindStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mWechatBindStatus.setText("未绑定");
            mWechatBindLayout.setEnabled(true);
            mWechatBindStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_icon, 0);
        }
    }

    private void startWechatBind() {
        // A successful WeChat login supplies the openId and nickname that are sent to the server
        // bind. A login failure only shows its message as a toast.
        OreHelper.loginWithWeixin(getActivity(), new ResponseCallback<PlatformEntity>() {
            @Override
            public void onSuccess(int code, String msg, PlatformEntity result) {
                String nickName = result.getInfo().getNickName();
                String openId = result.getOpenId();
                Logger.log("openid: " + openId);
                bindCashAccount(openId, nickName);
            }

            @Override
            public void onError(Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * A successful bind is kept in LoginSp and shown as the bound state.
     */
    private void bindCashAccount(String openId, String nickName) {
        showLoadingProgress();
        WalletApi.bindCashAccount(openId, nickName, new ResponseCallback<CashBindBo>() {
            @Override
            public void onSuccess(int code, String msg, CashBindBo result) {
                // The progress dialog is dismissed on both the success and the error path.
                dismissProgressDialog();
                // An isBind of 0 leaves LoginSp unchanged, so the row keeps its current enabled
                // state and the user can try again.
                if (result.getIsBind() == 0) {
                    mWechatBindStatus.setText("未绑定");
                    showToast("绑定失败");
                } else {
                    LoginSp.getInstance().saveCashBind(result);
                    refreshBindStatus();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * The balance is checked first: a balance under the minimum opens the tips dialog, whatever
     * was entered. For example, with a minimum of 1000 and a balance of 800, no request is sent.
     * With a balance of 5000 and an input of 5.00, getMoneyPenny gives 500, which is under 1000,
     * so only the toast appears.
     */
    private void submitWithdrawal() {
        int limitMin = SystemConfigSp.getInstance().getCashRmbMin();
        int limitMax = SystemConfigSp.getInstance().getCashRmbMax();

        if (OreHelper.getRmb() < limitMin) {
            new TaskMoneyTipsDialog(getActivity()).setGotoTaskListener(new TaskMoneyTipsDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    TaskListActivity.start(getActivity());
                }
            }).show();
            return;
        }

        // Declared final so the success callback can pass it to the confirmation dialog.
        final int money = mMoneyEditText.getMoneyPenny();
        if (money < limitMin) {
            showToast("单次提现不能小于" + MoneyFormat.formatCentsToMoney(limitMin) + "元");
            return;
        }
        if (money > limitMax) {
            showToast("单次提现不能大于" + MoneyFormat.formatCentsToMoney(limitMax) + "元");
            return;
        }

        showLoadingProgress();
        WalletApi.applyCash(2, money, new ResponseCallback<ApplyResultBo>() {
            @Override
            public void onSuccess(int code, String msg, ApplyResultBo result) {
                dismissProgressDialog();
                // The returned account info is saved before the balance label is redrawn. Clearing
                // the field then disables the button again through the text watcher.
                LoginSp.getInstance().saveAssets(result.getAccountInfo());

                refreshBalance();
                mMoneyEditText.setText("");
                showWithdrawalSuccess(money);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Converts the cents amount to yuan for display; the positive button only dismisses the
     * dialog.
     */
    private void showWithdrawalSuccess(int money) {
        new MaterialDialog.Builder(getActivity())
                .title("已申请提现")
                .content("提现金额：" + MoneyFormat.formatCentsToMoney(money) + "元")
                .positiveText("知道了")
                .show();
    }

}
