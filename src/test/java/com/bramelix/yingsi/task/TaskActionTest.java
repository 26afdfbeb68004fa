/*
 * Tests the action button on task rows in TaskListActivity against TaskFlow's wallet on the
 * backend. It covers claiming the daily reward, which updates the button, the asset totals and the
 * wallet. It covers the timed red packet, which shows a countdown and is refused before its time,
 * then can be claimed after a refresh. It also covers the invite task, which opens its link in
 * BrowserActivity, and the share task, which shows a share dialog followed by a confirmation
 * dialog. The tests use the tall h1200dp screen and close TaskFlow's activities after each test.
 */
package com.bramelix.yingsi.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.h5.BrowserActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.dialogs.TaskTimelineImageShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bramelix.yingsi.task.TaskFlow.click;
import static com.bramelix.yingsi.task.TaskFlow.find;
import static com.bramelix.yingsi.task.TaskFlow.row;
import static com.bramelix.yingsi.task.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task's button claims its reward, opens its link or shares its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TaskActionTest {

    @After
    public void close() {
        TaskFlow.closeAll();
    }

    @Test
    public void claimingAddsTheRewardToTheWallet() throws Exception {
        // The wallet starts with 300 ore; claiming adds 20, giving 320, which is shown as about
        // 3.20 in total assets (100 ore to one unit).
        TaskFlow flow = new TaskFlow(300, 0);
        TaskListActivity tasks = flow.openWallet();
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        View button = row(list, "每日签到").findViewById(R.id.task_action_btn);

        click(button);

        TestBackend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取", text(button, R.id.task_action_btn));
        assertFalse(button.isEnabled());
        assertNotNull(find(tasks.getWindow().getDecorView(), "总资产≈3.20元"));
        assertEquals("矿石: 320", text(list.getChildAt(0), R.id.total_ore));
        assertEquals(320, flow.wallet.money);
        // The claim is recorded as the wallet's first bill.
        assertEquals("每日签到", flow.wallet.bills.get(0).text);
    }

    /** The timed red packet counts down to its time, and only then can it be claimed. */
    @Test
    public void theTimedRedPacketWaitsForItsTime() throws Exception {
        TaskFlow flow = new TaskFlow(0, 0);
        // One hour ahead, in seconds, as the backend's timedAt is stored.
        flow.wallet.timedAt = System.currentTimeMillis() / 1000 + 3600;
        TaskListActivity tasks = flow.openWallet();
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        View button = row(list, "限时红包").findViewById(R.id.task_action_btn);
        String left = text(button, R.id.task_action_btn);
        // Allows for time passing since timedAt was set: 1:00:00 when no time has passed, or 59:xx
        // or 58:xx a little later.
        assertTrue(left, left.matches("(59|58):\\d\\d|1:00:00"));
        assertFalse(button.isEnabled());

        // Sent anyway (a device clock ahead of the server's), the claim is refused.
        click(button);
        TestBackend.waitFor(() -> "还没到领取时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, flow.wallet.rmb);

        // One second in the past, so after a refresh the red packet can be claimed.
        flow.wallet.timedAt = System.currentTimeMillis() / 1000 - 1;
        tasks.onRefresh();
        TestBackend.waitFor(() -> "领取".equals(text(row(list, "限时红包"), R.id.task_action_btn)));
        // Looked up again because the refresh rebinds the list's rows.
        button = row(list, "限时红包").findViewById(R.id.task_action_btn);
        assertTrue(button.isEnabled());
        click(button);

        TestBackend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, flow.wallet.rmb);
        // After a claim, the backend moves timedAt into the future again.
        assertTrue(flow.wallet.timedAt > System.currentTimeMillis() / 1000);
        assertNotNull(find(tasks.getWindow().getDecorView(), "总资产≈0.50元"));
    }

    @Test
    public void theInviteTaskOpensItsLink() throws Exception {
        TaskListActivity tasks = new TaskFlow(0, 0).openWallet();
        RecyclerView list = tasks.findViewById(R.id.recycler_view);

        click(row(list, "邀请好友").findViewById(R.id.task_action_btn));

        BrowserActivity browser = TaskFlow.start(tasks, BrowserActivity.class);
        // The invite link passed in the url extra carries the user's invite code.
        assertTrue(browser.getIntent().getStringExtra("url").contains("h5/invite?code=YS"));
    }

    @Test
    public void theShareTaskSharesItsPictureToTheTimeline() throws Exception {
        TaskListActivity tasks = new TaskFlow(0, 0).openWallet();
        RecyclerView list = tasks.findViewById(R.id.recycler_view);

        click(row(list, "晒图").findViewById(R.id.task_action_btn));

        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskTimelineImageShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.btn_share));
        // The share button opens a second dialog; its positive button completes the share and
        // closes the share dialog.
        AlertDialog kit = (AlertDialog) ShadowDialog.getLatestDialog();
        click(kit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
