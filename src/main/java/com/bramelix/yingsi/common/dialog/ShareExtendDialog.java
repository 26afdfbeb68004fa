/*
 * Builds a bottom sheet with one row per ShareItem. The base constructor sets the content view
 * before this constructor looks up its layouts. Each row closes the dialog and then passes its
 * item to the listener. The listener is read at tap time, so it can be set after construction;
 * Cancel only closes.
 */
package com.bramelix.yingsi.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.R;

import unnamed.ShareItem;

/**
 * Bottom dialog listing the share channels (ShareItem.getFriendItems). A tap closes the dialog
 * and hands the item to the OnShareItemClickListener.
 */
public class ShareExtendDialog extends BaseBottomDialog {

    private OnShareItemClickListener mOnShareItemClickListener;

    public ShareExtendDialog(Activity activity) {
        super(activity);
        // Found here because BaseBottomDialog's constructor has already set the content layout.
        ViewGroup itemsLayout = findViewById(R.id.share_items_layout);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The item is final, so each row's click listener holds its own item.
        for (final ShareItem item : ShareItem.getFriendItems()) {
            // The parent is passed only for layout params; the row is added explicitly below.
            View itemView = inflater.inflate(R.layout.list_share_dialog_item, itemsLayout, false);
            ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(item.iconRes);
            ((TextView) itemView.findViewById(R.id.text)).setText(item.titleRes);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so the callback runs with the
                    // dialog already closed.
                    dismiss();
                    // With no listener set, a tap only closes the dialog.
                    if (mOnShareItemClickListener != null) {
                        mOnShareItemClickListener.onShareItemClick(item);
                    }
                }
            });
            itemsLayout.addView(itemView);
        }
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_share_extend_layout;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.mOnShareItemClickListener = listener;
    }

    public interface OnShareItemClickListener {

        void onShareItemClick(ShareItem shareItem);
    }
}
