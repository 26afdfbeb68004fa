/*
 * Binds the activity's layout views to its fields and sends clicks from six views to
 * onViewClicked; unbind undoes both. The constructor must run against the inflated root view after
 * the activity exists; each required lookup throws if its id is absent. Each click listener is a
 * ButterKnife DebouncingOnClickListener, which ignores a click arriving immediately after another.
 * After unbind the activity's bound fields are null, and a second unbind throws.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class PerfectUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private PerfectUserInfoActivity target;

    /**
     * Views kept only so unbind can remove their click listeners; the three sex layouts and the
     * submit button have no field in the activity.
     */
    private View viewEditUser;
    private View viewClickChoiceBirthday;
    private View viewSexBoyLayout;
    private View viewSexGirlLayout;
    private View viewSexNoLayout;
    private View viewOpenYinsiBtn;

    @UiThread
    public PerfectUserInfoActivity_ViewBinding(final PerfectUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception message if the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.edit_user_view, "field 'editUserView' and method 'onViewClicked'");
        // Casting separately lets the same view serve both as a field and as a click source.
        target.editUserView = Utils.castView(view, R.id.edit_user_view, "field 'editUserView'", ImageView.class);
        viewEditUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are looked up and type-checked in one call.
        target.inputNickNameView = Utils.findRequiredViewAsType(source, R.id.input_nick_name_view, "field 'inputNickNameView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.click_choice_birthday_view, "field 'clickChoiceBirthdayView' and method 'onViewClicked'");
        target.clickChoiceBirthdayView = Utils.castView(view, R.id.click_choice_birthday_view, "field 'clickChoiceBirthdayView'", TextView.class);
        viewClickChoiceBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.frameSexBoyView = Utils.findRequiredViewAsType(source, R.id.frame_sex_boy_view, "field 'frameSexBoyView'", ImageView.class);
        target.sexBoyCheckView = Utils.findRequiredViewAsType(source, R.id.sex_boy_check_view, "field 'sexBoyCheckView'", ImageView.class);
        target.sexBoyView = Utils.findRequiredViewAsType(source, R.id.sex_boy_view, "field 'sexBoyView'", TextView.class);
        target.frameSexGirlView = Utils.findRequiredViewAsType(source, R.id.frame_sex_girl_view, "field 'frameSexGirlView'", ImageView.class);
        target.sexGirlCheckView = Utils.findRequiredViewAsType(source, R.id.sex_girl_check_view, "field 'sexGirlCheckView'", ImageView.class);
        target.sexGirlView = Utils.findRequiredViewAsType(source, R.id.sex_girl_view, "field 'sexGirlView'", TextView.class);
        target.frameSexNoView = Utils.findRequiredViewAsType(source, R.id.frame_sex_no_view, "field 'frameSexNoView'", ImageView.class);
        target.sexNoCheckView = Utils.findRequiredViewAsType(source, R.id.sex_no_check_view, "field 'sexNoCheckView'", ImageView.class);
        target.sexNoView = Utils.findRequiredViewAsType(source, R.id.sex_no_view, "field 'sexNoView'", TextView.class);
        // The layout rows are bound only for clicks; their ids reach onViewClicked through
        // v.getId().
        view = Utils.findRequiredView(source, R.id.sex_boy_layout, "method 'onViewClicked'");
        viewSexBoyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_girl_layout, "method 'onViewClicked'");
        viewSexGirlLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_no_layout, "method 'onViewClicked'");
        viewSexNoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_yinsi_btn, "method 'onViewClicked'");
        viewOpenYinsiBtn = view;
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
        PerfectUserInfoActivity target = this.target;
        // Guards against a second unbind, which would otherwise hit null listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the guard above trips even if later steps
        // fail.
        this.target = null;

        // Nulling the fields means any activity code that touches a view after unbind gets a
        // NullPointerException.
        target.editUserView = null;
        target.inputNickNameView = null;
        target.clickChoiceBirthdayView = null;
        target.frameSexBoyView = null;
        target.sexBoyCheckView = null;
        target.sexBoyView = null;
        target.frameSexGirlView = null;
        target.sexGirlCheckView = null;
        target.sexGirlView = null;
        target.frameSexNoView = null;
        target.sexNoCheckView = null;
        target.sexNoView = null;

        // Removing each listener drops the anonymous listener's reference to the activity, so a
        // view that lives on does not keep it in memory.
        viewEditUser.setOnClickListener(null);
        viewEditUser = null;
        viewClickChoiceBirthday.setOnClickListener(null);
        viewClickChoiceBirthday = null;
        viewSexBoyLayout.setOnClickListener(null);
        viewSexBoyLayout = null;
        viewSexGirlLayout.setOnClickListener(null);
        viewSexGirlLayout = null;
        viewSexNoLayout.setOnClickListener(null);
        viewSexNoLayout = null;
        viewOpenYinsiBtn.setOnClickListener(null);
        viewOpenYinsiBtn = null;
    }
}
