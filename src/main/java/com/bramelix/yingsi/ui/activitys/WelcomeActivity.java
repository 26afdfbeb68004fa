/*
 * Launch screen: it shows the welcome layout full screen, starts a system-config fetch, then
 * either closes itself or opens MainActivity.
 */
package com.bramelix.yingsi.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import unnamed.UrlRouter;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        UrlRouter.fetchSystemConfig();

        // When the intent only brought an existing task to the front, this screen closes without
        // opening MainActivity again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            openMainActivity();
        }
    }

    /**
     * 禁止启动启动页时的onBackPressed
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * finish after starting MainActivity keeps this screen off the back stack.
     */
    private void openMainActivity() {
        MainActivity.start((Context) this);
        finish();
    }

}
