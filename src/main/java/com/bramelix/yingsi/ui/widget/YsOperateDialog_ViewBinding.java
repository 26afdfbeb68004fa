/*
 * Binds the views of a YsOperateDialog for Butter Knife. The constructor looks up eleven required
 * views in source by id, casts them and stores them in the dialog's fields, and gives the six
 * buttons debounced click listeners that all call the dialog's onViewClicked. It also keeps its
 * own reference to each button. That lets unbind clear the dialog's fields and then detach every
 * listener. The binding is single-use: after unbind, a second call throws.
 */
package com.bramelix.yingsi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelix.yingsi.R;

public class YsOperateDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses a null value here to detect that
     * it has already run.
     */
    private YsOperateDialog target;

    /**
     * Kept so that unbind can detach this button's click listener; the other five View fields
     * serve the same purpose for their buttons.
     */
    private View noPromptsMeUpdateTopicView;
    private View reportView;
    private View cancelView;
    private View deleteView;
    private View collectionView;
    private View saveImageView;

    @UiThread
    public YsOperateDialog_ViewBinding(final YsOperateDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description, if the id is not in source. The
        // dialog's layout must therefore contain every id looked up in this constructor.
        view = Utils.findRequiredView(source, R.id.no_prompts_me_update_topic_btn, "field 'noPromptsMeUpdateTopicBtn' and method 'onViewClicked'");
        // castView fails in the same way if the view found is not a TextView, so the layout type
        // must match the field type.
        target.noPromptsMeUpdateTopicBtn = Utils.castView(view, R.id.no_prompts_me_update_topic_btn, "field 'noPromptsMeUpdateTopicBtn'", TextView.class);
        noPromptsMeUpdateTopicView = view;
        // The debouncing base class calls doClick, and all six buttons call the same
        // onViewClicked. That method must tell them apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.report_btn, "field 'reportBtn' and method 'onViewClicked'");
        target.reportBtn = Utils.castView(view, R.id.report_btn, "field 'reportBtn'", TextView.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onViewClicked'");
        target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layouts get a field but no listener, so they need no View field here and unbind has
        // nothing to detach for them.
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.reportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'reportLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.collection_btn, "field 'collectionBtn' and method 'onViewClicked'");
        target.collectionBtn = Utils.castView(view, R.id.collection_btn, "field 'collectionBtn'", TextView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
        target.noPromptsMeUpdateTopicLayout = Utils.findRequiredViewAsType(source, R.id.no_prompts_me_update_topic_layout, "field 'noPromptsMeUpdateTopicLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.save_image_btn, "field 'saveImageBtn' and method 'onViewClicked'");
        target.saveImageBtn = Utils.castView(view, R.id.save_image_btn, "field 'saveImageBtn'", TextView.class);
        saveImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.saveImageLayout = Utils.findRequiredViewAsType(source, R.id.save_image_layout, "field 'saveImageLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the dialog's fields can still be
        // nulled after the binding is marked as cleared.
        YsOperateDialog target = this.target;
        // A second unbind reaches this with a null target and throws IllegalStateException instead
        // of failing later on the nulled View fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noPromptsMeUpdateTopicBtn = null;
        target.reportBtn = null;
        target.cancelBtn = null;
        target.deleteBtn = null;
        target.deleteLayout = null;
        target.reportLayout = null;
        target.collectionBtn = null;
        target.collectionLayout = null;
        target.noPromptsMeUpdateTopicLayout = null;
        target.saveImageBtn = null;
        target.saveImageLayout = null;

        // Removing the listeners drops the views' references to the anonymous listeners, and those
        // listeners hold the dialog through the captured target.
        noPromptsMeUpdateTopicView.setOnClickListener(null);
        noPromptsMeUpdateTopicView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        saveImageView.setOnClickListener(null);
        saveImageView = null;
    }
}
