/*
 * ButterKnife binding for BirthdayChoiceDialog. It fills the three wheel fields from the given
 * source view and routes clicks on the cancel and done buttons to onViewClicked. unbind reverses
 * all of this and can run only once; a second call throws IllegalStateException.
 */
package com.bramelix.yingsi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.addapp.pickers.widget.WheelView;

import com.bramelix.yingsi.R;

public class BirthdayChoiceDialog_ViewBinding implements Unbinder {

    private BirthdayChoiceDialog target;

    private View cancelBtnView, doneBtnView;

    @UiThread
    public BirthdayChoiceDialog_ViewBinding(BirthdayChoiceDialog target, View source) {
        this.target = target;

        // These required lookups throw if source has no view with that id, or if the view found is
        // not a WheelView.
        target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.year_wheel_view, "field 'yearWheelView'", WheelView.class);
        target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.month_wheel_view, "field 'monthWheelView'", WheelView.class);
        target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.day_wheel_view, "field 'dayWheelView'", WheelView.class);

        cancelBtnView = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
        // double tap reaches onViewClicked once.
        cancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        doneBtnView = Utils.findRequiredView(source, R.id.done_btn, "method 'onViewClicked'");
        doneBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayChoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, which marks the binding as released before the fields are
        // nulled.
        this.target = null;

        target.yearWheelView = null;
        target.monthWheelView = null;
        target.dayWheelView = null;

        // Removing the listeners means the buttons no longer call into the dialog.
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
    }

}
