/*
 * ButterKnife binder that fills the fragment's keyboardLayout and recyclerView fields from the
 * inflated view and sets them back to null on unbind.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.widget.KeyboardLayout;

public class PersonalHomepageYsFragment_ViewBinding implements Unbinder {
	private PersonalHomepageYsFragment target;

	@UiThread
	public PersonalHomepageYsFragment_ViewBinding(PersonalHomepageYsFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is missing or the view has another type,
		// naming the field in the message.
		target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.fragment_root, "field 'keyboardLayout'", KeyboardLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'recyclerView'", RecyclerView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		PersonalHomepageYsFragment target = this.target;
		// A second unbind throws because the target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.keyboardLayout = null;
		target.recyclerView = null;
	}
}
