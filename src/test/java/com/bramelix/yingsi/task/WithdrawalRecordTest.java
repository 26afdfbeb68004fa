/*
 * Puts two withdrawal records into the test backend and follows them through the screens: asset
 * card, red-packet withdrawal, the records menu, then one record's detail. Amounts are stored in
 * fen and checked as yuan with a minus sign. The detail must show the record's status and code.
 */
package com.bramelix.yingsi.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalRecordDetailActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalRecordListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.TaskEndpoints;

import static com.bramelix.yingsi.task.TaskFlow.click;
import static com.bramelix.yingsi.task.TaskFlow.find;
import static com.bramelix.yingsi.task.TaskFlow.row;
import static com.bramelix.yingsi.task.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The withdrawal records, from the withdrawal screen's menu, and a record's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WithdrawalRecordTest {

    @After
    public void close() {
        TaskFlow.closeAll();
    }

    /**
     * Inserts at index 0, so the record added last comes first in wallet.records. Money is in fen,
     * and category, sendResult and code are stored as given.
     */
    private static void record(TaskEndpoints.Wallet wallet, int category, int money, int sendResult, String code) {
        TaskEndpoints.CashRecord record = new TaskEndpoints.CashRecord();
        record.category = category;
        record.money = money;
        record.sendResult = sendResult;
        record.code = code;
        wallet.records.add(0, record);
    }

    @Test
    public void theRecordsListEachWithdrawalAndItsDetail() throws Exception {
        // Zero balances: the records list does not depend on what is left in the wallet.
        TaskFlow flow = new TaskFlow(0, 0);
        // Added before openWallet, so the backend already holds both records when the records list
        // loads. 250 fen shows as -2.50 and 120 fen as -1.20.
        record(flow.wallet, 1, 250, 1, "T0001");
        record(flow.wallet, 2, 120, 0, "T0002");
        TaskListActivity tasks = flow.openWallet();
        View card = ((RecyclerView) tasks.findViewById(R.id.recycler_view)).getChildAt(0);
        click(card.findViewById(R.id.btn_withdrawal_redpacket));
        TaskWithdrawalActivity withdrawal = TaskFlow.start(tasks, TaskWithdrawalActivity.class);

        // The menu entry is found by its label, and the click goes to the label's parent view.
        click((View) find(withdrawal.getWindow().getDecorView(), "记录").getParent());

        TaskWithdrawalRecordListActivity records = TaskFlow.start(withdrawal, TaskWithdrawalRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The records list loads asynchronously, so the test lets the looper run until exactly the
        // two seeded records are laid out.
        TaskFlow.waitFor(() -> list.getChildCount() == 2);
        // The first row is the category 2, 120 fen record, which record() put at the front.
        assertEquals("提现红包", text(list.getChildAt(0), R.id.apply_text));
        assertEquals("-1.20", text(list.getChildAt(0), R.id.apply_money));
        View ore = row(list, "提现矿石");
        assertEquals("-2.50", text(ore, R.id.apply_money));

        // This record was given sendResult 1 and code T0001, which the detail's status area must
        // show.
        click(ore);

        TaskWithdrawalRecordDetailActivity detail = TaskFlow.start(records, TaskWithdrawalRecordDetailActivity.class);
        View status = detail.findViewById(R.id.record_status_layout);
        assertNotNull(find(status, "提现成功"));
        assertNotNull(find(status, "T0001"));
        assertEquals("-2.50", text(detail.getWindow().getDecorView(), R.id.apply_money));
    }
}
