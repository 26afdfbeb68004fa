/*
 * Binds the nickname input and its length counter into an EditUserNameActivity and clears them on
 * unbind. Each lookup is required and typed, so a missing or mismatched view fails as soon as
 * binding runs. A second unbind throws because the target has already been set to null.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class EditUserNameActivity_ViewBinding implements Unbinder {
    private EditUserNameActivity target;

    @UiThread
    public EditUserNameActivity_ViewBinding(EditUserNameActivity target, View source) {
        this.target = target;

        target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameView'", EditText.class);
        target.usernameNumberView = Utils.findRequiredViewAsType(source, R.id.username_number_view, "field 'usernameNumberView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserNameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUsernameView = null;
        target.usernameNumberView = null;
    }
}
