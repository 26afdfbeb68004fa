/*
 * Binds fan rows in the invite-fans list and tracks which fans the user has picked. Each bind
 * shows the fan's avatar, nickname and check state, then sets a click listener that toggles the
 * fan's checked flag. The same listener adds the fan to or removes it from the shared selectedFans
 * list, which getSelectedFans hands out directly.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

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
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.bo.mine.FansEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FullSpanItemBinder;
import unnamed.SelectableItem;
import unnamed.ToastUtil;

public class FansItemViewBinder extends FullSpanItemBinder implements SelectableItem {

    /**
     * Shared by every row this binder binds; it mirrors the fans whose checked flag was set
     * through a row click.
     */
    private List<FansEntity> selectedFans = new ArrayList<>();

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.list_item_publish_invite_fans, parent, false);
        return new ViewHolder(root);
    }

    public List<FansEntity> getSelectedFans() {
        return selectedFans;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindFan((ViewHolder) holder, (FansEntity) item);
    }

    protected void bindFan(@NonNull ViewHolder holder, @NonNull final FansEntity fan) {
        UserInfoEntity userInfo = fan.userInfo;

        holder.avatar.loadCircle(userInfo.getAvatar());
        holder.nickname.setText(userInfo.getNickName());
        // The check state comes from the entity, so a recycled row shows the right state for
        // whichever fan it now displays.
        holder.check.setSelected(fan.checked);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // at most 50 fans can be selected
                if (!fan.checked && selectedFans.size() >= 50) {
                    ToastUtil.show("最多邀请50人");
                } else {

                    fan.checked = !fan.checked;
                    holder.check.setSelected(fan.checked);

                    if (fan.checked) {
                        selectedFans.add(fan);
                    } else {
                        // List.remove(Object) drops the first entry equal to this fan.
                        selectedFans.remove(fan);
                    }

                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        CustomImageView avatar;

        @BindView(R.id.nickname)
        TextView nickname;

        @BindView(R.id.check)
        View check;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
