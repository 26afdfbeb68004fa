/*
 * Centered dialog with three buttons. Close only dismisses it. The "more" button either opens the
 * task list or opens home tab 0 and then posts a praise-guide event, depending on whether both
 * guide tips have been shown. Withdrawal requests a config and asset refresh before it opens the
 * withdrawal screen. The Activity passed in is stored and used as the context for every
 * navigation.
 */
package com.bramelix.yingsi.ui.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;
import com.bramelix.yingsi.core.events.newguide.ShowPraiseGuideEvent;
import com.bramelix.yingsi.core.sp.NewGuideSp;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalActivity;

import unnamed.EventBusHelper;
import unnamed.UrlRouter;
import unnamed.WalletApi;

public class ShowOneRmbDialog extends BaseBottomDialog {
    private Activity mActivity;


    public ShowOneRmbDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                NewGuideSp guideSp = NewGuideSp.getInstance();
                // Only when both the comment and praise tips have already been shown does the user
                // go straight to the task list; otherwise the home screen opens on tab 0 and a
                // ShowPraiseGuideEvent follows.
                if(guideSp.isAlreadyShowCommentTips() && guideSp.isAlreadyShowPraiseTips()){
                    TaskListActivity.start(mActivity);
                }else {
                    MainActivity.startOnTabPage(mActivity, 0, 0);
                    // The Handler uses the looper of the thread running this click callback, so
                    // the event is posted on that thread 100 ms after the start request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusHelper.post(new ShowPraiseGuideEvent());
                        }
                    }, 100L);
                }
            }
        });
        findViewById(R.id.btn_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh requests go out before the withdrawal screen opens and before the
                // dialog closes.
                updateAssert();
                // 提现。
                TaskWithdrawalActivity.launch(mActivity, true);
                dismiss();
            }
        });
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Requests a refresh of the system config and of the wallet assets.
     */
    private void updateAssert(){
        UrlRouter.refreshSystemConfig();
        WalletApi.refreshAssets();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_show_one_rmb;
    }
}
