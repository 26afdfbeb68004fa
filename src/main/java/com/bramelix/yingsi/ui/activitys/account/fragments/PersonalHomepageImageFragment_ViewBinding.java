/*
 * Binds PersonalHomepageImageFragment's recycler view field from the source view by id as a
 * required lookup. unbind clears the target first, so a second call throws IllegalStateException,
 * and then nulls the field so the fragment no longer holds the view.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class PersonalHomepageImageFragment_ViewBinding implements Unbinder {
    private PersonalHomepageImageFragment target;

    @UiThread
    public PersonalHomepageImageFragment_ViewBinding(PersonalHomepageImageFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalHomepageImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
