/*
 * Logs in a new user with 300 ore and 120 fen, opens the wallet from the me tab, and checks the
 * total, the asset card and the task rows that the test backend serves. It also checks that
 * tapping a jump task's row folds its description.
 */
package com.bramelix.yingsi.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.bramelix.yingsi.task.TaskFlow.find;
import static com.bramelix.yingsi.task.TaskFlow.row;
import static com.bramelix.yingsi.task.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The wallet, from the me tab: total assets, the asset card and the server's tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TaskListTest {

    @After
    public void close() {
        TaskFlow.closeAll();
    }

    @Test
    public void theWalletShowsTheAssetsAndTheTasks() throws Exception {
        // 300 ore at the card's rate of 1000 ore ≈ 10 yuan is 3.00 yuan. Adding the 120 fen red
        // packet (1.20 yuan) gives the 4.20 yuan total asserted below.
        TaskFlow flow = new TaskFlow(300, 120);
        TaskListActivity tasks = flow.openWallet();

        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        assertNotNull(find(tasks.getWindow().getDecorView(), "总资产≈4.20元"));
        // Child 0 is the asset card and the tasks follow it, which is why openWallet waits for
        // more than one item.
        View card = list.getChildAt(0);
        assertEquals("矿石: 300", text(card, R.id.total_ore));
        assertEquals("折合3.00元", text(card, R.id.ore_rmb));
        assertEquals("红包：1.20元", text(card, R.id.rmb));
        assertEquals("10.101‰", text(card, R.id.ore_percent));
        assertEquals("1000矿石≈10元", text(card, R.id.ore_rate));
        // Tasks are found by title rather than position, and row searches only laid-out children.
        // The tall h1200dp screen set on the class keeps both task rows laid out.
        View sign = row(list, "每日签到");
        assertEquals("+20矿石", text(sign, R.id.task_value));
        assertEquals("领取", text(sign, R.id.task_action_btn));
        View invite = row(list, "邀请好友");
        assertEquals("去邀请", text(invite, R.id.task_action_btn));

        // A jump task starts with its description shown; tapping the row folds it.
        assertTrue(invite.findViewById(R.id.task_desc).isShown());
        // The sign-in task starts with its description hidden, unlike the jump task.
        assertFalse(sign.findViewById(R.id.task_desc).isShown());
        TaskFlow.click(invite);
        assertFalse(invite.findViewById(R.id.task_desc).isShown());
    }
}
