/*
 * Shows an about screen with the app name and a fixed label, and opens a debug screen after a
 * quick burst of taps on the logo. The tap counter, the handler and the reset task work together
 * as a timer. Each tap cancels the pending reset and schedules a new one a second later, so only
 * taps with no long gap between them add up.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.ui.activitys.account.DebugActivity;

import unnamed.ContextUtils;

public class AboutActivity extends BaseLayoutActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    private Handler handler = new Handler();
    @BindView(R.id.app_version)
    TextView mAppVersionView;
    private int clickCount = 0;

    private Runnable resetClickCountTask = new Runnable() {

        @Override
        public void run() {
            clickCount = 0;
        }
    };

    /**
     * Seven taps on the logo, each within one second of the previous one, open the debug screen.
     * A longer pause resets the count to zero.
     */
    @OnClick(R.id.logo)
    public void onClickLogo() {
        // Cancelling before reposting leaves at most one reset pending, so the one-second window
        // always counts from the latest tap.
        handler.removeCallbacks(resetClickCountTask);
        clickCount++;
        handler.postDelayed(resetClickCountTask, 1000);

        // For example, taps at 0, 0.5, 1.0 … 3.0 seconds reach seven and open the debug screen.
        // The counter is zeroed first so the next burst starts fresh; the reset still posted later
        // only sets zero again.
        if(clickCount >= 7) {
            clickCount = 0;
            startActivity(new Intent(ContextUtils.getContext(this), DebugActivity.class));
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound text view is used right after super.onCreate, so views must already be bound
        // by the time it returns.
        mAppVersionView.setText(getResources().getString(R.string.app_name) + "  1.1.2");
    }
}
