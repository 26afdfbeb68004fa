/*
 * Binds one withdrawal application into a list row that shows its kind, an icon, a timestamp and
 * an amount. Tapping the row opens the detail screen for that record. The base class creates the
 * holder through onCreateViewHolder and routes each TaskApplyRecordBo to bindData.
 */
package com.bramelix.yingsi.ui.activitys.task.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.task.TaskApplyRecordBo;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalRecordDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.FullSpanItemBinder;
import unnamed.MoneyFormat;

public class TaskWithdrawalRecordItemViewBinder extends FullSpanItemBinder {
    /**
     * One formatter serves every row, so it should only be used from the thread that binds rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_withdrawal_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindData((ViewHolder) holder, (TaskApplyRecordBo) data);
    }

    protected void bindData(@NonNull final ViewHolder holder, @NonNull final TaskApplyRecordBo record) {

        // The listener captures this record and is replaced on each bind, so a recycled row opens
        // the record it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskWithdrawalRecordDetailActivity.launch(v.getContext(), record);
            }
        });

        // Category 1 shows the ore label and icon; every other value falls back to the red packet
        // ones.
        if (record.getCategory() == 1) {
            holder.text.setText("提现矿石");
            holder.icon.setImageResource(R.drawable.icon_ore);
        } else {
            holder.text.setText("提现红包");
            holder.icon.setImageResource(R.drawable.icon_cash);
        }
        // The stored time is scaled by 1000 as a long, matching the billing row's conversion from
        // seconds.
        holder.time.setText(dateFormat.format(new Date(record.getFirstTime() * 1000L)));
        // The amount is always prefixed with "-" and goes through cents formatting whatever the
        // category, with no unit appended.
        holder.money.setText("-" + MoneyFormat.formatCentsToMoney(record.getMoney()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.apply_icon)
        ImageView icon;

        @BindView(R.id.apply_text)
        TextView text;

        @BindView(R.id.apply_time)
        TextView time;

        @BindView(R.id.apply_money)
        TextView money;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
