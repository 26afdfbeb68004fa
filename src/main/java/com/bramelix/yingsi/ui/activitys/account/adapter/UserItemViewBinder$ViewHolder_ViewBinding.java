/*
 * Assigns the recommended-user row's avatar, nickname and follow button to the view holder's
 * fields and nulls them on unbind. ButterKnife.bind(this, itemView) in the holder's constructor
 * locates this class by the holder's binary class name plus the _ViewBinding suffix.
 */
package com.bramelix.yingsi.ui.activitys.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

public class UserItemViewBinder$ViewHolder_ViewBinding implements Unbinder {

    private UserItemViewBinder.ViewHolder target;

    @UiThread
    public UserItemViewBinder$ViewHolder_ViewBinding(UserItemViewBinder.ViewHolder holder, View source) {
        target = holder;
        // Each lookup throws if the id is missing or the view is not of the given class, so a
        // wrong row layout fails at holder creation.
        holder.avatar = Utils.findRequiredViewAsType(source, R.id.head_image_view, "field 'avatar'", CustomImageView.class);
        holder.nickname = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'nickname'", TextView.class);
        holder.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a repeated unbind hits the check and throws.
        UserItemViewBinder.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatar = null;
        target.nickname = null;
        target.followBtn = null;
    }
}
