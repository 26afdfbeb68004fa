/*
 * Exercises the share button and operations dialog of the post behind the first hot-list row. Each
 * action's toast is checked together with the effect the backend records: the share call in
 * backend.calls, a file in MediaStorage's save directory, a report entry, the viewer in the post's
 * noNotice set, or a removed media item. inDialog from CollectTest locates views inside the dialog
 * being shown. Sharing runs as a guest; the other actions run after a login.
 */
package com.bramelix.yingsi.feed;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;
import backend.State;
import unnamed.MediaStorage;

import static com.bramelix.yingsi.feed.CollectTest.inDialog;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's share button and operations dialog: save, report, mute, delete own media. */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    private Backend backend;
    private MainActivity main;
    private State.Post post;

    @Before
    public void hotList() throws Exception {
        backend = FeedFlow.backend();
        main = FeedFlow.main();
        post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);
    }

    /**
     * Compares the latest Robolectric toast text with the expected text inside waitFor.
     */
    private static void waitForToast(String text) throws Exception {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharesThroughTheShareKit() throws Exception {
        click(row(main, R.id.share_item_btn));
        // The first child of the share items layout is the first share target offered.
        click(((ViewGroup) inDialog(R.id.share_items_layout)).getChildAt(0));

        // The share kit shows a support AlertDialog. By then the backend share call must be
        // logged, and the assertion message prints the whole call log if it is not.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog kit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(backend.calls), backend.calls.contains("ys/share/media"));
        click(kit.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("分享成功");
    }

    @Test
    public void savesReportsAndMutesAnothersPost() throws Exception {
        State.User viewer = FeedFlow.login(backend, main);

        click(row(main, R.id.operation_btn));
        click(inDialog(R.id.save_image_btn));
        waitForToast("已保存到相册");
        // Exactly one file in the save directory, so the directory is expected to hold nothing
        // else from earlier steps.
        assertEquals(1, new File(MediaStorage.getSaveDir()).list().length);

        click(row(main, R.id.operation_btn));
        click(inDialog(R.id.report_btn));
        click(inDialog(R.id.report_ys_btn));
        TestBackend.waitFor(() -> inDialog(R.id.dialog_recycler_view) != null);
        RecyclerView reasons = (RecyclerView) inDialog(R.id.dialog_recycler_view);
        // The reasons list is measured and laid out by hand so it has child views; before any
        // layout, getChildAt would return null.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 720, 1280);
        click(reasons.getChildAt(1));
        waitForToast("举报成功，我们会尽快处理");
        // The recorded report must carry these fixed type and rtId values plus the post's cId and
        // the reporting viewer's uId.
        assertEquals(3, backend.state.reports.get(0).get("type").getAsInt());
        assertEquals(2, backend.state.reports.get(0).get("rtId").getAsInt());
        assertEquals(post.cId, backend.state.reports.get(0).get("cId").getAsLong());
        assertEquals(viewer.uId, backend.state.reports.get(0).get("from").getAsInt());

        click(row(main, R.id.operation_btn));
        click(inDialog(R.id.no_prompts_me_update_topic_btn));
        TestBackend.waitFor(() -> post.noNotice.contains(viewer.uId));
        waitForToast("设置成功");
    }

    @Test
    public void theAuthorDeletesTheirOwnMedia() throws Exception {
        State.User author = backend.state.users.get(post.uIdCreate);
        // Logs in as the post's author through the overload that takes a user instead of the
        // backend.
        FeedFlow.login(main, author);
        YingSiMainEntity shown = HotFeedTest.rows(FeedFlow.list(main, 0)).get(0);
        long own = post.media.get(0).cmId;

        click(row(main, R.id.operation_btn));
        click(inDialog(R.id.delete_btn));
        // The same id is clicked twice: inDialog is looked up again after the first click and must
        // find delete_btn once more.
        click(inDialog(R.id.delete_btn));

        // One media item is left after the delete, so the post had two, and the survivor must not
        // be the deleted one.
        TestBackend.waitFor(() -> post.media.size() == 1);
        assertTrue(post.media.get(0).cmId != own);
        // shown is the row's entity captured before the delete, so the row data itself must lose
        // the media, not only the backend post.
        TestBackend.waitFor(() -> shown.mediaList.size() == 1);
    }
}
