/*
 * Binds EditUserInfoActivity's views with ButterKnife. The constructor looks up each required view
 * in source, assigns it to the activity's package-private fields, and sends clicks on five views
 * to the activity's onViewClicked. The clickable views are kept in fields so unbind can remove
 * their listeners and clear every reference. The constructor runs once per binding, and unbind may
 * be called only once.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    /**
     * Kept only so unbind can detach their click listeners; the text views need no such field
     * because they get no listener.
     */
    private View viewEditUser;
    private View viewUserNicknameLayout;
    private View viewUserSexLayout;
    private View viewBirthdayLayout;
    private View viewTradesLayout;

    @UiThread
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing; castView then
        // checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.edit_user_view, "field 'editUserView' and method 'onViewClicked'");
        target.editUserView = Utils.castView(view, R.id.edit_user_view, "field 'editUserView'", ImageView.class);
        viewEditUser = view;
        // DebouncingOnClickListener filters repeated taps in quick succession, so a double tap
        // does not open two dialogs or two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.userNicknameView = Utils.findRequiredViewAsType(source, R.id.user_nickname_view, "field 'userNicknameView'", TextView.class);
        target.userSexView = Utils.findRequiredViewAsType(source, R.id.user_sex_view, "field 'userSexView'", TextView.class);
        target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthday_view, "field 'birthdayView'", TextView.class);
        target.tradesView = Utils.findRequiredViewAsType(source, R.id.trades_view, "field 'tradesView'", TextView.class);
        // The layout containers only receive clicks; their views are not assigned to activity
        // fields.
        view = Utils.findRequiredView(source, R.id.user_nickname_layout, "method 'onViewClicked'");
        viewUserNicknameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_sex_layout, "method 'onViewClicked'");
        viewUserSexLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onViewClicked'");
        viewBirthdayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trades_layout, "method 'onViewClicked'");
        viewTradesLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserInfoActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity fields stops the activity from holding views after unbind.
        target.editUserView = null;
        target.userNicknameView = null;
        target.userSexView = null;
        target.birthdayView = null;
        target.tradesView = null;

        // Each listener captures the activity, so it is removed before the view reference is
        // dropped.
        viewEditUser.setOnClickListener(null);
        viewEditUser = null;
        viewUserNicknameLayout.setOnClickListener(null);
        viewUserNicknameLayout = null;
        viewUserSexLayout.setOnClickListener(null);
        viewUserSexLayout = null;
        viewBirthdayLayout.setOnClickListener(null);
        viewBirthdayLayout = null;
        viewTradesLayout.setOnClickListener(null);
        viewTradesLayout = null;
    }
}
