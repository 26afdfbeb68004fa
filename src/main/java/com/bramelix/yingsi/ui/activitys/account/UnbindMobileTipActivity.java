/*
 * Tip screen shown when no mobile number is bound; its one button opens the mobile binding screen
 * and closes this one.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;

public class UnbindMobileTipActivity extends BaseLayoutActivity {

    /**
     * Plain launch with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnbindMobileTipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Finishing after the launch removes the tip from the back stack, so pressing back on the
     * binding screen does not return here.
     */
    @OnClick(R.id.to_bind_mobile)
    public void onClickViews() {
        MobileBindActivity.launch(this);
        finish();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_unbind_mobile_tip;
    }

}
