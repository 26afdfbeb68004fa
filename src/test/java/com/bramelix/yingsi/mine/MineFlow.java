package com.bramelix.yingsi.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMineFragment;

import java.lang.reflect.Field;
import java.util.Collections;

import org.robolectric.Robolectric;

import backend.Backend;
import backend.State;
import unnamed.PasswordEncryptor;
import unnamed.RetrofitProvider;

import static org.junit.Assert.assertEquals;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the "me" tests: a user logs in through the screens and opens the me tab. */
final class MineFlow {

    private static int serial;

    static Backend backend() {
        Backend backend = TestBackend.get();
        RetrofitProvider.getRetrofit();
        LoginSp.getInstance().setLogin(false);
        LoginSp.getInstance().setToken("");
        return backend;
    }

    /** A registered user with password "secret1". */
    static State.User user(Backend backend, String nickName) {
        State.User user = backend.state.newUser();
        user.mobile = String.format("1370000%04d", ++serial);
        user.password = PasswordEncryptor.encrypt("secret1");
        user.nickName = nickName;
        return user;
    }

    static void follow(State.User fan, State.User followed) {
        fan.follows.put(followed.uId, System.currentTimeMillis() / 1000);
    }

    /** The main screen after the user logged in on the screen the publish button opens. */
    static MainActivity logIn(Backend backend, State.User user) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish_btn).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        TestBackend.waitFor(() -> true);
        LoginFlow.logIn(login, user);
        return main;
    }

    /** The me tab, once its counts have come. */
    static HomeMineFragment mineTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_tab_mine));
        HomeMineFragment mine = (HomeMineFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
        // The counts show "0" until my/stat/num has answered, which stores its counts in the tab.
        Field stat = HomeMineFragment.class.getDeclaredField("statNumEntity");
        stat.setAccessible(true);
        TestBackend.waitFor(() -> mine.getView() != null && stat.get(mine) != null);
        return mine;
    }

    /** Builds the activity the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int calls(String path) {
        return Collections.frequency(TestBackend.get().calls, path);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out; returns the row views it shows (items, footers, load-more row). */
    static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    /** What a pull on the refresh layout does: its listener runs. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
