/*
 * Drives the withdrawal screen against the test backend in three flows. The first binds WeChat
 * from the ore tab and withdraws part of the ore. The second opens the red-packet tab through a
 * withdraw app link and withdraws the whole balance. The third walks through the amount checks. A
 * successful apply shows a MaterialDialog, whose text applied() reads, and refusals show as
 * toasts. The last test checks the fen conversions of MoneyFormat directly.
 */
package com.bramelix.yingsi.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalActivity;
import com.bramelix.yingsi.ui.activitys.task.fragments.TaskWithdrawalIntegralFragment;
import com.bramelix.yingsi.ui.activitys.task.fragments.TaskWithdrawalRedpacketFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MoneyFormat;

import static com.bramelix.yingsi.task.TaskFlow.click;
import static com.bramelix.yingsi.task.TaskFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding WeChat and withdrawing ore or red-packet money, and the checks on the amount. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WithdrawalTest {

    @After
    public void close() {
        TaskFlow.closeAll();
    }

    /**
     * Returns the view of the first fragment of the given type held by the activity's fragment
     * manager. The type picks the tab.
     */
    private static View page(TaskWithdrawalActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The `withdraw` app link of a red packet, opened by the main screen: its tab, with its bind state. */
    private static View openRedPacketLink(TaskFlow flow) throws Exception {
        // Marks the wallet as already bound, so the red-packet tab shows this WeChat name instead
        // of the unbound state.
        flow.wallet.openId = "wx-" + flow.user.uId;
        flow.wallet.wechatName = "小映";
        // Goes in the way an app link would: startWithData starts an intent from the application,
        // and that intent is built into a MainActivity.
        MainActivity.startWithData(RuntimeEnvironment.getApplication(),
                "yingsi://withdraw?_json_=" + Uri.encode("{\"type\":\"redpocket\"}"));
        MainActivity main = TaskFlow.open(org.robolectric.Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // MainActivity passes the link on asynchronously, so the looper must run until it has
        // started the next screen.
        TaskFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        TaskWithdrawalActivity activity = TaskFlow.start(main, TaskWithdrawalActivity.class);
        // The redpocket type in the link's JSON selects the second tab, index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        View page = page(activity, TaskWithdrawalRedpacketFragment.class);
        // Waits for both the bind name and the cached red-packet balance, so callers read amounts
        // only after the wallet has loaded.
        TaskFlow.waitFor(() -> "小映".equals(text(page, R.id.wechat_bind_status))
                && LoginSp.getInstance().getRmb() == flow.wallet.rmb);
        return page;
    }

    /**
     * Returns empty unless the latest dialog is a MaterialDialog that is still showing, so a
     * refusal toast or a dismissed dialog never matches the expected text.
     */
    private static String applied() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing()
                ? ((MaterialDialog) dialog).getContentView().getText().toString() : "";
    }

    @Test
    public void oreIsWithdrawnToTheBoundWechat() throws Exception {
        // 500 ore at 1000 ore ≈ 10 yuan is 5.00 yuan, shown as 500≈5.00元.
        TaskFlow flow = new TaskFlow(500, 0);
        TaskListActivity tasks = flow.openWallet();
        View card = ((android.support.v7.widget.RecyclerView) tasks.findViewById(R.id.recycler_view)).getChildAt(0);
        click(card.findViewById(R.id.btn_withdrawal_integral));
        TaskWithdrawalActivity activity = TaskFlow.start(tasks, TaskWithdrawalActivity.class);
        View page = page(activity, TaskWithdrawalIntegralFragment.class);
        TaskFlow.waitFor(() -> "未绑定".equals(text(page, R.id.wechat_bind_status)));
        assertEquals("500≈5.00元", text(page, R.id.money_text));

        click(page.findViewById(R.id.wechat_bind_layout));
        // The confirm dialog's positive button starts the binding. The backend then stores its own
        // test open id in place of the unbound one.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TaskFlow.waitFor(() -> "WEIXIN测试用户".equals(text(page, R.id.wechat_bind_status)));
        // Once bound, the bind row is disabled and cannot be tapped again.
        assertFalse(page.findViewById(R.id.wechat_bind_layout).isEnabled());
        assertTrue(LoginSp.getInstance().isCashBind());
        assertEquals("test-openid-WEIXIN", flow.wallet.openId);

        ((EditText) page.findViewById(R.id.money_edt)).setText("2.5");
        click(page.findViewById(R.id.btn_withdrawal));

        TaskFlow.waitFor(() -> "提现金额：2.50元".equals(applied()));
        assertEquals("250≈2.50元", text(page, R.id.money_text));
        // After a success the amount field is cleared and the withdraw button is disabled until a
        // new amount is typed.
        assertEquals("", text(page, R.id.money_edt));
        assertFalse(page.findViewById(R.id.btn_withdrawal).isEnabled());
        assertEquals(250, flow.wallet.money);
        assertEquals(250, flow.wallet.records.get(0).money);
        assertEquals("矿石提现", flow.wallet.bills.get(0).text);
    }

    @Test
    public void theRedPacketLinkWithdrawsAll() throws Exception {
        TaskFlow flow = new TaskFlow(0, 120);
        View page = openRedPacketLink(flow);
        assertEquals("1.20", text(page, R.id.money_text));

        // Fills the field with the whole red-packet balance, here 120 fen as 1.20.
        click(page.findViewById(R.id.apply_all));
        assertEquals("1.20", text(page, R.id.money_edt));
        click(page.findViewById(R.id.btn_withdrawal));

        TaskFlow.waitFor(() -> "提现金额：1.20元".equals(applied()));
        assertEquals("0.00", text(page, R.id.money_text));
        assertEquals(0, flow.wallet.rmb);
        // Category 2 marks a red-packet withdrawal; the records test labels category 1 as ore.
        assertEquals(2, flow.wallet.records.get(0).category);
    }

    /** The checks run in order: empty, whole balance, minimum, maximum, then the server's balance. */
    @Test
    public void theAmountIsCheckedBeforeAndOnTheServer() throws Exception {
        // The limits, 100 and 350 fen (1.00 and 3.50 yuan), go into the backend config before
        // login, so the app receives them with the rest of the config.
        TestBackend.get().state.config.addProperty("cashRmbMin", 100);
        TestBackend.get().state.config.addProperty("cashRmbMax", 350);
        TaskFlow flow = new TaskFlow(0, 300);
        View page = openRedPacketLink(flow);
        TaskFlow.waitFor(() -> text(page, R.id.money_edt).isEmpty() && !page.findViewById(R.id.btn_withdrawal).isEnabled());
        EditText amount = page.findViewById(R.id.money_edt);
        assertEquals("输入提现金额(1-3)", amount.getHint().toString());
        // Counts the cash/apply calls so far. The refusals made on the phone below must add none.
        int applies = Collections.frequency(flow.backend.calls, "cash/apply");

        // 0.999 reads as 99 fen, because digits past the second decimal are dropped (see 12.345 →
        // 1234 below). That is under the 100 fen minimum.
        amount.setText("0.999");
        click(page.findViewById(R.id.btn_withdrawal));
        assertEquals("单次提现不能小于1.00元", ShadowToast.getTextOfLatestToast());
        // Far past the maximum in fen (4294967500): refused, not wrapped round to a small amount.
        amount.setText("42949675");
        click(page.findViewById(R.id.btn_withdrawal));
        assertEquals("单次提现不能大于3.50元", ShadowToast.getTextOfLatestToast());
        // 3.51 is 351 fen, one over the 350 maximum.
        amount.setText("3.51");
        click(page.findViewById(R.id.btn_withdrawal));
        assertEquals("单次提现不能大于3.50元", ShadowToast.getTextOfLatestToast());
        assertEquals(applies, Collections.frequency(flow.backend.calls, "cash/apply"));

        // 301 fen passes the minimum and maximum but exceeds the 300 fen balance. The request
        // still reaches the server, which refuses it and leaves the balance unchanged.
        amount.setText("3.01");
        click(page.findViewById(R.id.btn_withdrawal));
        TaskFlow.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, flow.wallet.rmb);

        // 300 fen, exactly the whole balance, is within the limits and is accepted.
        amount.setText("3");
        click(page.findViewById(R.id.btn_withdrawal));
        TaskFlow.waitFor(() -> "提现金额：3.00元".equals(applied()));
        // Dismissed so that applied() and the next getLatestDialog lookup do not see this dialog
        // again.
        ShadowDialog.getLatestDialog().dismiss();

        // Nothing left to reach the minimum: the tasks are offered instead.
        amount.setText("1");
        click(page.findViewById(R.id.btn_withdrawal));
        assertTrue(TaskFlow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去做任务") != null);
        // Only two requests reached the server: 3.01, refused for balance, and 3.00, accepted.
        assertEquals(applies + 2, Collections.frequency(flow.backend.calls, "cash/apply"));
    }

    @Test
    public void amountsAreReadAndShownInFen() {
        // Amounts are always shown with two decimals, padding single fen as 0.07.
        assertEquals("0.00", MoneyFormat.formatCentsToMoney(0));
        assertEquals("0.07", MoneyFormat.formatCentsToMoney(7));
        assertEquals("12.00", MoneyFormat.formatCentsToMoney(1200));
        assertEquals("12.34", MoneyFormat.formatCentsToMoney(1234));
        // A lone dot reads as 0 and a trailing dot as whole yuan. Digits past the second decimal
        // are dropped rather than rounded, so 12.345 gives 1234.
        assertEquals(0, MoneyFormat.parseMoneyToCents("."));
        assertEquals(1200, MoneyFormat.parseMoneyToCents("12."));
        assertEquals(1230, MoneyFormat.parseMoneyToCents("12.3"));
        assertEquals(1234, MoneyFormat.parseMoneyToCents("12.345"));
    }
}
