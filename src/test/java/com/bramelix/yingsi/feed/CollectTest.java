/*
 * Logs in a new reader, then collects the hot list's first post from its operations dialog and
 * uncollects it. The dialog's label flips between the two states, and the backend post's collects
 * map gains, then loses, the viewer's uId.
 */
package com.bramelix.yingsi.feed;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static com.bramelix.yingsi.feed.FeedFlow.text;
import static org.junit.Assert.assertEquals;

/** Collecting and uncollecting a post from its operations dialog. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Reads the newest dialog, so it must be called after the tap that opened it; each tap on
     * operation_btn opens a fresh one.
     */
    static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void collectThenUncollect() throws Exception {
        Backend backend = FeedFlow.backend();
        MainActivity main = FeedFlow.main();
        State.User viewer = FeedFlow.login(backend, main);
        // Maps the first row's cId to the backend post, so the test can watch that post's collects
        // map.
        State.Post post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);

        click(row(main, R.id.operation_btn));
        assertEquals("收藏", text(inDialog(R.id.collection_btn)));
        click(inDialog(R.id.collection_btn));
        TestBackend.waitFor(() -> post.collects.containsKey(viewer.uId));
        // After collecting, the row's Lottie view must get a composition before the dialog is
        // reopened.
        TestBackend.waitFor(() -> ((LottieAnimationView) row(main, R.id.lottie_like_view)).getComposition() != null);

        click(row(main, R.id.operation_btn));
        assertEquals("取消收藏", text(inDialog(R.id.collection_btn)));
        click(inDialog(R.id.collection_btn));
        TestBackend.waitFor(() -> !post.collects.containsKey(viewer.uId));
        TestBackend.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }
}
