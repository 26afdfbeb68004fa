package com.bramelix.yingsi.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.core.sp.NewGuideSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeMainFragment;
import com.bramelix.yingsi.ui.activitys.home.fragments.HomeYingSiListFragment;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

import backend.Backend;
import backend.State;
import unnamed.PasswordEncryptor;
import unnamed.RetrofitProvider;

import static org.junit.Assert.assertEquals;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the feed tests: the seeded backend, the topics tab, logging in through the screens. */
final class FeedFlow {

    private static int serial;

    /** The backend with its sample posts, the app's client built against it, and no one logged in. */
    static Backend backend() {
        Backend backend = TestBackend.get();
        if (backend.state.posts.isEmpty()) {
            backend.seed();
        }
        RetrofitProvider.getRetrofit();
        LoginSp.getInstance().clear();
        // A user who has had the like and comment tips: their endless animations keep the looper
        // from going idle (GuidesTest turns them back on).
        NewGuideSp.getInstance().setAlreadyShowPraiseTips(true);
        NewGuideSp.getInstance().setAlreadyShowCommentTips(true);
        return backend;
    }

    static int calls(Backend backend, String path) {
        return Collections.frequency(backend.calls, path);
    }

    /** The start's main screen on the topics tab, once the hot list shows rows. */
    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> list(main, 0) != null && list(main, 0).getChildCount() > 0);
        return main;
    }

    static HomeMainFragment home(MainActivity main) {
        return (HomeMainFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
    }

    /** The feed list of a page of the topics tab (0 hot, 1 follow), or null while it is not there. */
    static RecyclerView list(MainActivity main, int page) {
        for (Fragment f : all(home(main))) {
            if (f instanceof HomeYingSiListFragment && ((HomeYingSiListFragment) f).getListType() == page + 1 && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static java.util.List<Fragment> all(Fragment parent) {
        java.util.List<Fragment> found = new java.util.ArrayList<>();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            found.add(f);
            found.addAll(all(f));
        }
        return found;
    }

    static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        for (Fragment f : all(home(main))) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A view of the hot list's first row. */
    static View row(MainActivity main, int id) {
        return list(main, 0).getChildAt(0).findViewById(id);
    }

    /** The tab of the topics tab's page (0 hot, 1 follow). */
    static View tab(MainActivity main, int page) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) home(main).getView().findViewById(R.id.smart_tab_layout)).getChildAt(0);
        return strip.getChildAt(page);
    }

    /** The activity the screen opened last, which must be of this type, built and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestBackend.waitFor(() -> true);
        return activity;
    }

    /** A new user who logs in from the login screen the guest's tap on the follow tab opened. */
    static State.User login(Backend backend, MainActivity main) throws Exception {
        State.User user = backend.state.newUser();
        user.mobile = String.format("1370000%04d", ++serial);
        user.nickName = "读者" + serial;
        return login(main, user);
    }

    /** The user (e.g. a seeded author) logs in the same way. */
    static State.User login(MainActivity main, State.User user) throws Exception {
        user.password = PasswordEncryptor.encrypt("secret1");
        click(tab(main, 1));
        LoginActivity login = opened(main, LoginActivity.class);
        LoginFlow.logIn(login, user);
        return user;
    }

    /** The first shown child of the list holding a view with this id, or null. */
    static View rowWith(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Cuts the computation scheduler's waits of 30 s or more to a thousandth, so the read-time
     * upload (every 60 s) runs within a test. Call before the tracker starts.
     */
    static void hurryLongTimers() {
        RxJavaHooks.setOnComputationScheduler(real -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = real.createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        return worker.schedule(action);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        long ms = unit.toMillis(delay);
                        return worker.schedule(action, ms >= 30000 ? ms / 1000 : ms, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        });
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
