/*
 * Tests the bill lists behind the wallet's asset card, using TaskFlow's wallet and backend. It
 * seeds ore bills in category 1 and red-packet bills in category 2. It opens
 * TaskBillingListActivity from the first row of the task list and finds each category's page by
 * the category argument of its fragment. Pages load ten bills at a time, newest first, and
 * scrolling to the end requests the next page. The tall h1200dp screen lets a full page of ten
 * rows be laid out as children.
 */
package com.bramelix.yingsi.task;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.activitys.task.TaskBillingListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.activitys.task.fragments.TaskBillingListFragment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.TaskEndpoints;

import static com.bramelix.yingsi.task.TaskFlow.click;
import static com.bramelix.yingsi.task.TaskFlow.row;
import static com.bramelix.yingsi.task.TaskFlow.text;
import static org.junit.Assert.assertEquals;

/** The ore and red-packet bills, from the asset card, a page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BillingListTest {

    @After
    public void close() {
        // Closes whatever TaskFlow opened so that no activity outlives its test.
        TaskFlow.closeAll();
    }

    /**
     * Appends a bill to the wallet; the order of calls sets the order of bills in the list.
     */
    private static void bill(TaskEndpoints.Wallet wallet, int category, int type, String text, int money) {
        TaskEndpoints.Bill bill = new TaskEndpoints.Bill();
        bill.category = category;
        bill.type = type;
        bill.text = text;
        bill.money = money;
        wallet.bills.add(bill);
    }

    /**
     * Matches fragments on their "category" argument; a page that has not been created yet is not
     * found, and the method fails.
     */
    private static RecyclerView page(TaskBillingListActivity billing, int category) {
        for (Fragment f : billing.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskBillingListFragment && f.getArguments().getInt("category") == category) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page of category " + category);
    }

    @Test
    public void theBillsOfEachKindArePagedNewestFirst() throws Exception {
        TaskFlow flow = new TaskFlow(0, 0);
        // Eleven ore bills plus the deduction below make twelve: a first page of 10 and a second
        // page of 2.
        for (int i = 1; i <= 11; i++) {
            bill(flow.wallet, 1, 1, "签到 " + i, 20);
        }
        bill(flow.wallet, 2, 1, "限时红包", 50);
        // Added last, so it is the newest and is shown first; type 2 is shown as a deduction
        // (-100) and type 1 as an addition (+20).
        bill(flow.wallet, 1, 2, "矿石提现", 100);
        TaskListActivity tasks = flow.openWallet();
        RecyclerView taskList = tasks.findViewById(R.id.recycler_view);

        // The asset card is in the task list's first row.
        click(taskList.getChildAt(0).findViewById(R.id.integral_info_layout));

        TaskBillingListActivity billing = TaskFlow.start(tasks, TaskBillingListActivity.class);
        RecyclerView ore = page(billing, 1);
        TaskFlow.waitFor(() -> ore.getChildCount() == 10);
        View newest = ore.getChildAt(0);
        assertEquals("矿石提现", text(newest, R.id.billing_text));
        assertEquals("-100矿石", text(newest, R.id.billing_money));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(flow.wallet.bills.get(0).firstTime * 1000L)),
                text(newest, R.id.billing_time));

        // Scrolled to its end, the list asks for the next page.
        ore.scrollToPosition(ore.getAdapter().getItemCount() - 1);
        // 10 + 2 = 12 items once the second page arrives.
        TaskFlow.waitFor(() -> ore.getAdapter().getItemCount() == 12);
        // Two pages of ore bills, one of red-packet bills (its page is made beside the first).
        assertEquals(3, Collections.frequency(flow.backend.calls, "self/account/list"));
        ore.scrollToPosition(11);
        TaskFlow.waitFor(() -> TaskFlow.find(ore, "签到 1") != null);
        // "签到 1", the oldest bill, is the last row, at index 11.
        assertEquals("+20矿石", text(row(ore, "签到 1"), R.id.billing_money));

        ((ViewPager) billing.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView rmb = page(billing, 2);
        TaskFlow.waitFor(() -> rmb.getChildCount() == 1);
        // 50 is shown with two decimals as 0.50, so money is counted in hundredths.
        assertEquals("+0.50元", text(row(rmb, "限时红包"), R.id.billing_money));
    }
}
