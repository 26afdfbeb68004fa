/*
 * Binds one task into an expandable list row with a name, a description, a value, an icon and an
 * action button. Tapping the row toggles the expand layout and writes the new state back into the
 * TaskBo, so a rebind after scrolling restores it. The action button's state comes either from the
 * claim flags of the task or from its TaskBtn, and a click only posts an event carrying the task.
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
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.task.TaskBo;
import com.bramelix.yingsi.core.bo.task.TaskBtn;
import com.bramelix.yingsi.core.events.task.TaskActionBtnClickEvent;
import com.bramelix.yingsi.ui.widget.ExpandLayout;
import com.bramelix.yingsi.ui.widget.TaskTimerTextView;

import unnamed.EventBusHelper;
import unnamed.FullSpanItemBinder;

public class TaskItemViewBinder extends FullSpanItemBinder {

    /**
     * The arrow drawable on the name text follows the current expand state, so it must be called
     * after every change to that state.
     */
    private void updateExpandIcon(@NonNull ViewHolder holder) {
        if (holder.expandLayout.isExpand()) {
            holder.taskTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wallet_icon_more_up, 0);
        } else {
            holder.taskTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wallet_icon_more_down, 0);
        }
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindData((ViewHolder) holder, (TaskBo) data);
    }

    protected void bindData(@NonNull final ViewHolder holder, @NonNull final TaskBo bo) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expandLayout.toggleExpand();
                // Storing the state on bo lets initExpand below restore it when a recycled holder
                // is bound to this task again.
                bo.isExpand = holder.expandLayout.isExpand();
                updateExpandIcon(holder);
            }
        });
        // The state is applied before the icon is updated, so the arrow matches the restored
        // state.
        holder.expandLayout.initExpand(bo.isExpand);
        updateExpandIcon(holder);

        holder.taskTypeText.setText(bo.getName());
        holder.taskDesc.setText(bo.getDesc());

        // Stops any timer left from the task this recycled holder showed before, before deciding
        // whether to start a new one.
        holder.taskActionBtn.cancelTimer();
        final TaskBtn btn = bo.getBtn();
        // A nonzero getIsGet puts the row in claim mode. isDoGet then chooses between a disabled
        // "已领取" and an enabled "领取", and the TaskBtn text is not used.
        if (bo.getIsGet() != 0) {
            if (bo.isDoGet) {
                holder.taskActionBtn.setEnabled(false);
                holder.taskActionBtn.setText("已领取");
            } else {
                holder.taskActionBtn.setEnabled(true);
                holder.taskActionBtn.setText("领取");
            }
        } else {
            // The button is enabled unless btn.getIs() is 0.
            holder.taskActionBtn.setEnabled(btn.getIs() == 0 ? false : true);
            // For type 2 the timer started from bo drives the button, and no text is set here.
            if (btn.getType() == 2) {
                holder.taskActionBtn.startTimer(bo);
            } else {
                holder.taskActionBtn.setText(btn.getText());
            }
        }

        // Runs in both branches, so getBtn must be non-null even for tasks in claim mode.
        holder.taskActionBtn.setType(btn.getType());

        holder.taskActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled button delivers no clicks, so only enabled states post the event.
                EventBusHelper.post(new TaskActionBtnClickEvent(bo));
            }
        });

        holder.taskValue.setText(bo.getText());
        holder.taskIcon.load(bo.getIcon());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.task_icon)
        CustomImageView taskIcon;

        @BindView(R.id.expand_layout)
        ExpandLayout expandLayout;

        @BindView(R.id.task_type_text)
        TextView taskTypeText;

        @BindView(R.id.task_value)
        TextView taskValue;

        @BindView(R.id.task_action_btn)
        TaskTimerTextView taskActionBtn;

        @BindView(R.id.task_desc)
        TextView taskDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
