package com.bramelix.yingsi.ui.activitys.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseActivity;
import com.bramelix.yingsi.core.bo.home.MyNoticeNumDataEntity;
import com.bramelix.yingsi.core.events.LogoutEvent;
import com.bramelix.yingsi.core.events.ys.MainRedPointEvent;
import com.bramelix.yingsi.core.sp.MessageUnreadSp;
import com.bramelix.yingsi.helpers.PageRouterHelper;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeFoundFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMainFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMineFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeNewsFragment;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DoubleBackExitHandler;
import unnamed.ErrorToastCallback;
import unnamed.EventBusHelper;
import unnamed.LoginHelper;
import unnamed.ScrollToTopAware;
import unnamed.UrlRouter;
import unnamed.YingSiApi;

/**
 * The main frame: four bottom tabs (0 topics, 1 discover, 2 messages, 3 me) and the publish button.
 * Intents may name a tab, a page inside it, or a url to open after the frame is shown.
 */
public class MainActivity extends BaseActivity {

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_URL = "url";

    private static final int[] TAB_IDS = {R.id.main_tab_topics, R.id.main_tab_discover, R.id.main_tab_news, R.id.main_tab_mine};
    private static final int[] DOT_IDS = {R.id.main_tab_topics_dot, 0, R.id.main_tab_news_dot, 0};

    private int currentTab = -1;
    private DoubleBackExitHandler exitHandler;

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void startOnTab(Activity activity, int tab) {
        activity.startActivity(createIntent(activity).putExtra(EXTRA_TAB, tab));
    }

    public static void startOnTabPage(Context context, int tab, int page) {
        context.startActivity(createIntent(context).putExtra(EXTRA_TAB, tab).putExtra(EXTRA_PAGE, page));
    }

    public static void startWithData(Context context, String url) {
        context.startActivity(createIntent(context).putExtra(EXTRA_URL, url));
    }

    /**
     * After the token expired: the login is cleared, listeners hear the logout, and the app starts
     * again from a fresh main frame.
     */
    public static void logoutAndRestart() {
        LoginHelper.logout(null);
        EventBusHelper.post(new LogoutEvent());
        Intent intent = createIntent(App.getContext()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getContext().startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exitHandler = new DoubleBackExitHandler(this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab);
                }
            });
        }
        findViewById(R.id.main_publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    YingsiPublishActivity.start(MainActivity.this);
                } else {
                    LoginActivity.launch(MainActivity.this);
                }
            }
        });
        // The first tab is the one asked for, so no tab is hidden before its views exist.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        selectTab(tab >= 0 && tab < TAB_IDS.length ? tab : 0);
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        route(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadNews();
    }

    /**
     * The tab is shown at once; the page and the url are handled once the tab's views exist.
     */
    private void route(Intent intent) {
        final int tab = intent.getIntExtra(EXTRA_TAB, -1);
        final int page = intent.getIntExtra(EXTRA_PAGE, -1);
        final String url = intent.getStringExtra(EXTRA_URL);
        if (tab >= 0 && tab < TAB_IDS.length) {
            selectTab(tab);
        }
        if (page < 0 && TextUtils.isEmpty(url)) {
            return;
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (page >= 0 && tab == 0) {
                    PageRouterHelper.setTopicPage(page);
                } else if (page >= 0 && tab == 2) {
                    PageRouterHelper.setNewsPage(page);
                }
                UrlRouter.navigateToUrl(MainActivity.this, url);
            }
        });
    }

    /**
     * Tapping the tab already shown scrolls its list back to the top. The messages and me tabs show
     * the user's own data, so a guest is asked to log in instead.
     */
    private void onTabClick(int tab) {
        if (tab == currentTab) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagOf(tab));
            if (fragment instanceof ScrollToTopAware) {
                ((ScrollToTopAware) fragment).scrollToTop();
            }
        } else if (tab >= 2 && !LoginHelper.isLoggedIn()) {
            LoginActivity.launch(this);
        } else {
            selectTab(tab);
        }
    }

    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentByTag(tagOf(currentTab));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment target = manager.findFragmentByTag(tagOf(tab));
        if (target == null) {
            transaction.add(R.id.main_container, createTab(tab), tagOf(tab));
        } else {
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        currentTab = tab;
    }

    private static Fragment createTab(int tab) {
        switch (tab) {
            case 0:
                return new HomeMainFragment();
            case 1:
                return new HomeFoundFragment();
            case 2:
                return new HomeNewsFragment();
            default:
                return new HomeMineFragment();
        }
    }

    private static String tagOf(int tab) {
        return "main_tab_" + tab;
    }

    private void showDot(int tab, boolean show) {
        findViewById(DOT_IDS[tab]).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The messages tab shows a dot while any notice, status or review is unread.
     */
    private void refreshUnreadNews() {
        if (!LoginHelper.isLoggedIn()) {
            showDot(2, false);
            return;
        }
        YingSiApi.getMyNoticeCount(new ErrorToastCallback<MyNoticeNumDataEntity>() {
            @Override
            public void onSuccess(int code, String msg, MyNoticeNumDataEntity data) {
                MessageUnreadSp.getInstance().setNumber(data.noticeNum, data.statusNum, data.reviewNum);
                showDot(2, data.noticeNum + data.statusNum + data.reviewNum > 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainRedPointEvent(MainRedPointEvent event) {
        showDot(0, event.show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        showDot(2, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return exitHandler.handleBackKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
