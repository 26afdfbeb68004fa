/*
 * Binds one billing entry into a list row that shows its text, its timestamp and a signed amount.
 * The base class creates the holder through onCreateViewHolder and passes each TaskBillingBo to
 * bindData. The category picks the unit and formatting of the amount, and the type picks its sign.
 */
package com.bramelix.yingsi.ui.activitys.task.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.task.TaskBillingBo;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.FullSpanItemBinder;
import unnamed.MoneyFormat;

public class TaskBillingItemViewBinder extends FullSpanItemBinder {
    /**
     * One formatter is reused for every row. SimpleDateFormat keeps mutable state, so it should
     * stay on the thread that binds rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");


    private String getSignPrefix(@NonNull  TaskBillingBo bo) {
        // Type 1 gives "+"; any other value, including 0, gives "-".
        return bo.getType() == 1 ? "+" : "-";
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_task_billing_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindData((ViewHolder) holder, (TaskBillingBo) data);
    }

    protected void bindData(@NonNull final ViewHolder holder, @NonNull TaskBillingBo bo) {
        // The stored time is multiplied by 1000 to get milliseconds for Date. The long literal
        // keeps the product in long; in int, 1,600,000,000 × 1000 would overflow.
        holder.time.setText(dateFormat.format(new Date(bo.getFirstTime() * 1000L)));

        // Category 1 shows the raw amount with the 矿石 unit, so type 1 and money 50 give "+50矿石".
        // Every other category is formatted as cents with 元.
        if (bo.getCategory() == 1) {
            holder.money.setText(getSignPrefix(bo) + bo.getMoney() + "矿石");
        } else {
            holder.money.setText(getSignPrefix(bo) + MoneyFormat.formatCentsToMoney(bo.getMoney()) + "元");
        }

        holder.text.setText(bo.getText());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.billing_text)
        TextView text;

        @BindView(R.id.billing_time)
        TextView time;

        @BindView(R.id.billing_money)
        TextView money;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
