/*
 * Renders the wallet header row of the task list and wires its buttons to the withdrawal, billing
 * and browser screens. The RecyclerView base calls onCreateViewHolder to inflate and bind a
 * holder, then onBindViewHolder for each header item. Binding fills the displayed amounts from
 * OreHelper getters at bind time, so each rebind shows their current values. Click targets are
 * fixed; only the boolean flag passed to the launched activity tells the two asset kinds apart.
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
import com.bramelix.yingsi.ui.activitys.h5.BrowserActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskBillingListActivity;
import com.bramelix.yingsi.ui.activitys.task.TaskWithdrawalActivity;

import unnamed.TaskHeaderItem;
import unnamed.FullSpanItemBinder;
import unnamed.MoneyFormat;
import unnamed.OreHelper;

public class TaskAssetTitleItemViewBinder extends FullSpanItemBinder {

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching to RecyclerView, while parent still lets
        // the XML layout params apply.
        View view = inflater.inflate(R.layout.task_top_wallet_assets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates so that createViewHolder can return the concrete holder type while the base
        // class sees the general one.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The adapter must hand this binder a TaskHeaderItem; any other item type fails the cast
        // with ClassCastException.
        bindAssets((ViewHolder) holder, (TaskHeaderItem) data);
    }

    /**
     * Listeners are set again on each bind and replace those left on a recycled holder.
     */
    protected void bindAssets(@NonNull final ViewHolder holder, @NonNull TaskHeaderItem assetInfo) {

        // Both withdrawal buttons open the same screen, and the flag selects the kind: false here
        // for integral, true below for red packet.
        holder.btnIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskWithdrawalActivity.launch(v.getContext(), false);
            }
        });

        holder.btnRedpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskWithdrawalActivity.launch(v.getContext(), true);
            }
        });

        holder.total_ore.setText("矿石: " + OreHelper.getOreCount());
        // The ore value is passed to formatCentsToMoney, and its text fills the %s of the
        // template.
        holder.ore_rmb.setText(String.format("折合%s元", MoneyFormat.formatCentsToMoney(OreHelper.getOreValueInCents())));

        // A per-mille sign is appended to the rate text, not a percent sign.
        holder.ore_percent.setText(OreHelper.getOreRateText() + "‰");
        holder.ore_rate.setText(OreHelper.getOreDescription());
        // The red packet amount goes through the same formatting as the ore value above.
        holder.rmb.setText(String.format("红包：%s元", MoneyFormat.formatCentsToMoney(OreHelper.getRmb())));

        holder.ore_percent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is fetched when the layout is clicked, not when the row is bound.
                BrowserActivity.start(v.getContext(), OreHelper.getOreRateUrl());
            }
        });

        // The billing list takes the same flags as the withdrawal buttons: true for red packet,
        // false for integral.
        holder.redpacket_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskBillingListActivity.launch(v.getContext(), true);
            }
        });

        holder.integral_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskBillingListActivity.launch(v.getContext(), false);
            }
        });
    }

    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_withdrawal_integral)
        TextView btnIntegral;

        @BindView(R.id.btn_withdrawal_redpacket)
        TextView btnRedpacket;

        @BindView(R.id.total_ore)
        TextView total_ore;

        @BindView(R.id.ore_rmb)
        TextView ore_rmb;

        @BindView(R.id.ore_rate)
        TextView ore_rate;

        @BindView(R.id.ore_percent)
        TextView ore_percent;

        @BindView(R.id.rmb)
        TextView rmb;

        @BindView(R.id.ore_percent_layout)
        View ore_percent_layout;

        @BindView(R.id.redpacket_info_layout)
        View redpacket_info_layout;

        @BindView(R.id.integral_info_layout)
        View integral_info_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The Unbinder returned by bind is dropped, so the fields keep their views as long as
            // the holder exists.
            ButterKnife.bind(this, itemView);
        }
    }
}
