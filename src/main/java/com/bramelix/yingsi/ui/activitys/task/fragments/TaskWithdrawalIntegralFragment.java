/*
 * Lets the user withdraw ore balance as cash to a bound WeChat account. onViewCreated loads the
 * bind state, shows the allowed range and current balance, and enables the withdraw button only
 * while the amount field has text. The bind row runs WeChat login through OreHelper and then
 * bindCash, which stores the result in LoginSp and refreshes the row. The withdraw button checks
 * the amount against the min and max from SystemConfigSp, in cents, before calling
 * WalletApi.applyCash. LoginSp holds the bind info read by refreshBindStatus, and asset-change
 * events on the main thread redraw the balance.
 */
package com.bramelix.yingsi.ui.activitys.task.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.bramelix.yingsi.core.events.newguide.ShowPraiseGuideEvent;
import com.bramelix.yingsi.core.events.task.TaskAssetsChangeEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.SystemConfigSp;
import com.bramelix.yingsi.ui.activitys.h5.BrowserActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskBillingListActivity;
import com.bramelix.yingsi.ui.widget.MoneyEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.Logger;
import unnamed.MoneyFormat;
import unnamed.OreHelper;
import unnamed.PraiseMoneyTipsDialog;
import unnamed.ResponseCallback;
import unnamed.SimpleSubscriber;
import com.jakewharton.rxbinding.widget.RxTextView;
import unnamed.WalletApi;

public class TaskWithdrawalIntegralFragment extends BaseLayoutFragment {
    @BindView(R.id.wechat_bind_layout)
    View mWechatBindLayout;
    @BindView(R.id.wechat_bind_status)
    TextView mWechatBindStatus;
    @BindView(R.id.money_edt)
    MoneyEditText mMoneyEditText;
    @BindView(R.id.money_text)
    TextView mMoneyText;
    @BindView(R.id.ore_rate)
    TextView ore_rate;
    @BindView(R.id.ore_percent)
    TextView ore_percent;
    @BindView(R.id.btn_withdrawal)
    TextView mBtnWithdrawal;


    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_withdrawal_integral;
    }

    /**
     * Uses the cached flag when LoginSp already reports a binding; otherwise fetches bind info
     * behind the full-screen loader and caches it, so later visits skip the request. A failed
     * fetch leaves the error screen up.
     */
    public void loadCashBindStatus() {
        if (!LoginSp.getInstance().isCashBind()) {
            showLoading();

            WalletApi.getCashBindInfo(new ResponseCallback<CashBindBo>() {
                @Override
                public void onSuccess(int code, String message, CashBindBo data) {
                    showContent();
                    LoginSp.getInstance().saveCashBind(data);
                    refreshBindStatus();
                }

                @Override
                public void onError(Throwable error) {
                    showError();
                }
            });
        } else {
            refreshBindStatus();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadCashBindStatus();

        int min = SystemConfigSp.getInstance().getCashOreMin();
        int max = SystemConfigSp.getInstance().getCashOreMax();

        // Min and max are in cents, and integer division shows whole yuan: 1050 cents shows as 10,
        // dropping the fraction.
        mMoneyEditText.setHint(String.format("输入提现金额(%d-%d)", min / 100, max / 100));

        refreshAssets();

        // The button state follows each text change, including the initial value RxTextView emits
        // on subscribe, so an empty field starts disabled.
        RxTextView.textChanges(mMoneyEditText).subscribe(new SimpleSubscriber<CharSequence>() {
            @Override
            public void onNext(CharSequence editable) {
                onTextChanged(editable);
            }

            public void onTextChanged(CharSequence s) {
                mBtnWithdrawal.setEnabled(!TextUtils.isEmpty(s));
            }
        });

    }

    /**
     * Refreshes assets each time the fragment becomes visible to the user; the call takes no
     * callback, so the shown balance changes only when refreshAssets runs again, as it does from
     * onEventAssetsChange.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            WalletApi.refreshAssets();
        }
    }

    /**
     * Sends the WeChat openId and nickname as the cash account; a reply whose isBind is 0 counts
     * as failure and leaves LoginSp unchanged.
     */
    private void bindCash(String cashId, String nickname) {
        showLoadingProgress();

        WalletApi.bindCashAccount(cashId, nickname, new ResponseCallback<CashBindBo>() {
            @Override
            public void onSuccess(int code, String message, CashBindBo data) {
                dismissProgressDialog();
                if (data.getIsBind() != 0) {
                    LoginSp.getInstance().saveCashBind(data);
                    refreshBindStatus();

                } else {
                    mWechatBindStatus.setText("未绑定");
                    showToast("绑定失败");
                }
            }

            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * money is in cents and is formatted as yuan for the message.
     */
    private void showApplySuccessDialog(int money) {
        new MaterialDialog.Builder(getActivity())
                .title("已申请提现")
                .content("提现金额：" + MoneyFormat.formatCentsToMoney(money) + "元")
                .positiveText("知道了")
                .show();
    }

    /**
     * Reads every value from OreHelper at call time, so it is rerun after a withdrawal and on each
     * asset-change event to show current numbers.
     */
    private void refreshAssets() {
        int moneyPenny = OreHelper.getOreValueInCents();

        mMoneyText.setText(String.format("%d≈%s元", OreHelper.getOreCount(), MoneyFormat.formatCentsToMoney(moneyPenny)));

        ore_rate.setText(OreHelper.getOreDescription());
        ore_percent.setText(OreHelper.getOreRateText() + "‰");
    }

    /**
     * One handler serves five views; the switch picks the action by view id.
     */
    @OnClick({R.id.wechat_bind_layout, R.id.ore_percent, R.id.btn_withdrawal, R.id.apply_all, R.id.integral_info_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat_bind_layout:
                bindWechat();
                break;

            case R.id.ore_percent:
                BrowserActivity.start(getActivity(), SystemConfigSp.getInstance().getOreRateUrl());
                break;

            case R.id.apply_all:
                fillAllMoney();
                break;

            case R.id.btn_withdrawal:
                applyWithdrawal();
                break;

            case R.id.integral_info_layout:
                TaskBillingListActivity.launch(getActivity(), false);
                break;
        }
    }

    /**
     * Fills in the whole balance and moves the cursor to the end so further typing appends.
     */
    private void fillAllMoney() {
        mMoneyEditText.setText(MoneyFormat.formatCentsToMoney(OreHelper.getOreValueInCents()));
        mMoneyEditText.setSelection(mMoneyEditText.getText().toString().length());
    }

    /**
     * Once bound, the row is disabled and its arrow removed so the account cannot be rebound from
     * here; the unbound branch restores both.
     */
    private void refreshBindStatus() {
        LoginSp loginSp = LoginSp.getInstance();
        if (loginSp.isCashBind()) {
            mWechatBindStatus.setText(loginSp.getCashNickname());
            mWechatBindLayout.setEnabled(false);
            mWechatBindStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            mWechatBindStatus.setText("未绑定");
            mWechatBindLayout.setEnabled(true);
            mWechatBindStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_icon, 0);
        }
    }

    /**
     * The WeChat openId becomes the cashId passed to bindCash.
     */
    private void bindWechat() {
        OreHelper.loginWithWeixin(getActivity(), new ResponseCallback<PlatformEntity>() {
            @Override
            public void onSuccess(int code, String message, PlatformEntity data) {
                String nickname = data.getInfo().getNickName();
                String openId = data.getOpenId();

                Logger.log("openid: " + openId);
                bindCash(openId, nickname);
            }

            @Override
            public void onError(Throwable error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Checks run in order: balance below min, then entered amount below min, then above max; only
     * an amount within min..max cents is sent. With min 1000 and max 50000, a balance of 800 opens
     * the tips dialog, while a balance of 2000 and an entry of 500 cents shows the too-small
     * toast.
     */
    private void applyWithdrawal() {

        int min = SystemConfigSp.getInstance().getCashOreMin();
        int max = SystemConfigSp.getInstance().getCashOreMax();

        // Balance below the minimum: offer to go to the task page instead
        if (OreHelper.getOreValueInCents() < min) {
            new PraiseMoneyTipsDialog(getActivity())
                    .setGotoTaskListener(new PraiseMoneyTipsDialog.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Switches MainActivity to tab 0, then posts the guide event 100 ms
                            // later from a new Handler rather than at once.
                            MainActivity.startOnTabPage(getActivity(), 0, 0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBusHelper.post(new ShowPraiseGuideEvent());
                                }
                            }, 100);
                        }
                    }).show();

        } else {
            final int money = mMoneyEditText.getMoneyPenny();

            if (money < min) {
                showToast("单次提现不能小于" + MoneyFormat.formatCentsToMoney(min) + "元");

            } else if (money > max) {
                showToast("单次提现不能大于" + MoneyFormat.formatCentsToMoney(max) + "元");

            } else {
                showLoadingProgress();

                WalletApi.applyCash(1, money, new ResponseCallback<ApplyResultBo>() {
                    @Override
                    public void onSuccess(int code, String message, ApplyResultBo data) {
                        dismissProgressDialog();
                        // Saves the returned account info, redraws the balance and clears the
                        // field, which also disables the button through the text watcher.
                        LoginSp.getInstance().saveAssets(data.getAccountInfo());
                        refreshAssets();
                        mMoneyEditText.setText("");
                        showApplySuccessDialog(money);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissProgressDialog();
                        showToast(error.getMessage());
                    }
                });

            }
        }
    }


    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAssetsChange(TaskAssetsChangeEvent event) {
        refreshAssets();
    }
}
