/*
 * Shows the detail of one withdrawal record, received as a serializable intent extra. `onCreate`
 * turns the record into label/value rows and adds one inflated row per item to `mStatusLayout`. It
 * then sets the header icon and text from the record's category and shows the amount as a negative
 * figure. Tapping the contact row opens the phone dialer.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.task.TaskApplyRecordBo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.MoneyFormat;

public class TaskWithdrawalRecordDetailActivity extends BasePostActivity {

    @BindView(R.id.record_status_layout)
    LinearLayout mStatusLayout;
    @BindView(R.id.apply_icon)
    ImageView icon;
    @BindView(R.id.apply_text)
    TextView  text;
    @BindView(R.id.apply_money)
    TextView  money;

    /**
     * Immutable label/value pair for one row of the detail list.
     */
    static class DetailItem {
        public final String title;
        public final String value;

        public DetailItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    private TaskApplyRecordBo record;

    /**
     * `getFirstTime` is in seconds and is multiplied by 1000 into milliseconds. The pattern is
     * formatted in the device's default locale and time zone.
     */
    private String formatFirstTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(record.getFirstTime() * 1000L);
    }

    public static void launch(Context context, TaskApplyRecordBo record) {
        Intent intent = new Intent(context, TaskWithdrawalRecordDetailActivity.class);
        intent.putExtra("apply_bo", record);
        context.startActivity(intent);
    }

    @OnClick(R.id.contact_layout)
    public void onClickContactService() {
        // `ACTION_DIAL` only fills in the number in the dialer; the user still has to place the
        // call.
        dialPhone("000-00000000");
    }

    private void dialPhone(String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    /**
     * 0 maps to processing and 1 to success; any other value, including negative ones, is shown as
     * failure.
     */
    private String getStatusText() {
        int status = record.getSendResult();
        if(status == 0) {
            return "提现处理中";
        }else if(status == 1) {
            return "提现成功";
        }else {
            return "提现失败";
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step dereferences `record`, so launching without the `apply_bo` extra fails
        // with a `NullPointerException`.
        record = (TaskApplyRecordBo) getIntent().getSerializableExtra("apply_bo");

        // Rows appear in the order they are added here.
        List<DetailItem> items = new ArrayList<>();
        items.add(new DetailItem("当前状态", getStatusText()));
        items.add(new DetailItem("提现时间", formatFirstTime()));
        items.add(new DetailItem("提现到", "微信"));
        items.add(new DetailItem("交易单号", record.getCode()));

        LayoutInflater inflater = getLayoutInflater();
        for(DetailItem item : items) {
            // Inflated against `mStatusLayout` for its layout params but attached by the explicit
            // `addView` below.
            View rowView = inflater.inflate(R.layout.list_item_withdrawal_record_detail, mStatusLayout, false);
            TextView title = rowView.findViewById(R.id.status_type);
            TextView value = rowView.findViewById(R.id.status_text);
            title.setText(item.title);
            value.setText(item.value);
            mStatusLayout.addView(rowView);
        }

        // Only category 1 gets the ore header; every other category falls back to the cash header.
        if(record.getCategory() == 1) {
            text.setText("提现矿石");
            icon.setImageResource(R.drawable.icon_ore);
        }else {
            text.setText("提现红包");
            icon.setImageResource(R.drawable.icon_cash);
        }
        // The amount is stored in cents; `MoneyFormat` converts it, and a minus sign is prefixed
        // because it is money paid out.
        money.setText("-" + MoneyFormat.formatCentsToMoney(record.getMoney()));
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_task_withdrawal_record_detail;
    }
}
