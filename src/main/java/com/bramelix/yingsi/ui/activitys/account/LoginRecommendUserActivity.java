/*
 * Hosts the recommended-users fragment shown after login, with a toolbar text menu that closes the
 * screen. Every call to finish posts LoginSuccessEvent while a user is logged in, so subscribers
 * such as MobileBindActivity close as well.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.ui.activitys.account.fragments.LoginRecommendUserFragment;

import unnamed.EventBusHelper;
import unnamed.LoginHelper;

public class LoginRecommendUserActivity extends BaseLayoutActivity {
    public static void launch(Context context) {
        Intent i = new Intent(context, LoginRecommendUserActivity.class);
        context.startActivity(i);
    }

    @Override
    public void finish() {
        super.finish();

        // Posts after super.finish and only when a user is logged in; closing without a login
        // broadcasts nothing.
        if (LoginHelper.isLoggedIn()) {
            EventBusHelper.post(new LoginSuccessEvent());
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_login_recommend_user;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new LoginRecommendUserFragment())
                    .commitAllowingStateLoss();
        }

        getToolbar().addRightTextMenu("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
