/*
 * The constructor looks up the counter TextView and the content EditText under source and stores
 * them in the activity's fields; a missing id or a view of another type makes the lookup throw.
 * unbind() drops the stored target before nulling those fields, so the null target is what makes a
 * second call throw.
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

/**
 * Binds the signature field and its counter; unbind may run only once.
 */
public class EditUserSynopsisActivity_ViewBinding implements Unbinder {
    private EditUserSynopsisActivity target;

    @UiThread
    public EditUserSynopsisActivity_ViewBinding(EditUserSynopsisActivity target, View source) {
        this.target = target;

        target.synopsisNumberView = Utils.findRequiredViewAsType(source, R.id.synopsis_number_view, "field 'synopsisNumberView'", TextView.class);
        target.synopsisContentView = Utils.findRequiredViewAsType(source, R.id.synopsis_content_view, "field 'synopsisContentView'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserSynopsisActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.synopsisNumberView = null;
        target.synopsisContentView = null;
    }
}
