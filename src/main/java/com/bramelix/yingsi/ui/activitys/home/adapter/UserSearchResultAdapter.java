/*
 * Shows a list of user search results, each row with a circular avatar and a nickname in which the
 * first case-insensitive match of the search keyword is drawn in a highlight colour. setData
 * supplies the list and the keyword together and triggers a full rebind. onBindViewHolder reads
 * both for each row, and tapping a row opens that user's profile page with their id and disabled
 * flag.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;

import java.util.List;

import unnamed.ListUtils;

/**
 * 用户查询结果展示Adapter.
 */
public class UserSearchResultAdapter extends RecyclerView.Adapter<UserSearchResultAdapter.ViewHolder> {

    /**
     * Held by reference as passed to setData, and replaced on each setData call.
     */
    private List<UserInfoEntity> userInfos;
    private String keyword;

    @Override
    public int getItemCount() {
        return ListUtils.size(userInfos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserInfoEntity userInfo = userInfos.get(position);
        holder.avatar.loadCircle(userInfo.getAvatar());
        // Example: nickname "HelloBob" with keyword "bob" gives start 5 and end 8, so "Hello"
        // stays plain, "Bob" is highlighted and the tail is empty. Only the first match is marked.
        if (!TextUtils.isEmpty(keyword) && userInfo.getNickName().toLowerCase().contains(keyword.toLowerCase())) {
            String lowerNickName = userInfo.getNickName().toLowerCase();
            String lowerKeyword = keyword.toLowerCase();
            String nickName = userInfo.getNickName();
            int start = lowerNickName.indexOf(lowerKeyword);
            int end = start + lowerKeyword.length();
            // Escape the user-supplied parts so only the highlight markup is interpreted as HTML
            String str = String.format("%s<font color='#FFB700'>%s</font>%s", TextUtils.htmlEncode(nickName.substring(0, start)), TextUtils.htmlEncode(nickName.substring(start, end)), TextUtils.htmlEncode(nickName.substring(end, nickName.length())));
            holder.nickname.setText(Html.fromHtml(str));
        } else {
            // An empty keyword or no match shows the nickname as plain text, which also clears any
            // highlight a recycled row carried before.
            holder.nickname.setText(userInfo.getNickName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalHomepageDetailsActivity.start(view.getContext(), userInfo.getUId(), userInfo.getIsBeDisabled());
            }
        });
    }

    /**
     * Both values are stored before notifyDataSetChanged, so every visible row is rebound against
     * the new list and keyword together.
     */
    public void setData(List<UserInfoEntity> userInfos, String keyword) {
        this.userInfos = userInfos;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        CustomImageView avatar;
        @BindView(R.id.nickname)
        TextView nickname;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
