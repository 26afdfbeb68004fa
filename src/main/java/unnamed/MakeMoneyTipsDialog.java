/*
 * Shows a centred, full-width tips dialog from a custom layout. The dialog is shown as soon as the
 * object is constructed. Its close and go-to-task buttons each run an optional callback and then
 * dismiss the dialog. The back key can cancel it, but a touch outside cannot. The window is sized
 * to the screen width, given a custom animation and a transparent background so the layout draws
 * its own frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bramelix.yingsi.R;

public class MakeMoneyTipsDialog {
    private final MaterialDialog dialog;
    private Context context;
    private int screenWidth;

    private ImageView imgBg;
    private ImageView imgInvite;
    private ImageView closeButton;
    private TextView titleView;
    private TextView messageView;
    private TextView gotoTaskButton;
    private OnDialogClickListener closeListener;
    private OnDialogClickListener gotoTaskListener;


    /**
     * screenWidth must be read before createDialog, because createDialog calls show() and then
     * setWindowGravity, which uses that width.
     */
    public MakeMoneyTipsDialog(@NonNull Context context) {
        this.context = context;
        screenWidth = DisplayUtils.getScreenWidth();
        dialog = createDialog(R.layout.dialog_append_image_make_money_tips_layout);
        // Overrides the builder's canceledOnTouchOutside(true); cancelable stays true, so the back
        // key still cancels.
        dialog.setCanceledOnTouchOutside(false);
        bindViews();
    }

    public interface OnDialogClickListener {
        void onClick(View v);
    }

    private MaterialDialog createDialog(int layoutId) {
        return createDialog(layoutId, true);
    }

    /**
     * init sets both cancelable and canceledOnTouchOutside; the one-argument form passes true.
     */
    private MaterialDialog createDialog(int layoutId, boolean init) {
        MaterialDialog dialog =
                new MaterialDialog.Builder(context)
                        .customView(layoutId, false)
                        .cancelable(init)
                        .canceledOnTouchOutside(init)
                        .show();
        applyDefaultWindow(dialog);
        return dialog;
    }

    private void applyDefaultWindow(@NonNull MaterialDialog dialog) {
        setWindowGravity(dialog, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    }

    private void bindViews() {
        // Views are looked up on the already shown dialog; the casts expect the layout to define
        // these ids with these widget types.
        if (dialog != null) {
            imgBg = (ImageView) dialog.findViewById(R.id.img_bg_view);
            imgInvite = (ImageView) dialog.findViewById(R.id.img_invite_view);
            closeButton = (ImageView) dialog.findViewById(R.id.dialog_close_btn);
            titleView = (TextView) dialog.findViewById(R.id.title_view);
            messageView = (TextView) dialog.findViewById(R.id.message_view);
            gotoTaskButton = (TextView) dialog.findViewById(R.id.goto_task_list_btn);

            // The callback runs before dismiss, and the dialog closes even when no callback is
            // set.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                    dismiss();
                }
            });

            gotoTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gotoTaskListener != null) {
                        gotoTaskListener.onClick(view);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public MakeMoneyTipsDialog setGotoTaskListener(OnDialogClickListener gotoTaskListener) {
        this.gotoTaskListener = gotoTaskListener;
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Runs on the shown dialog's window. It sets the width to the full screen width in pixels and
     * the animation style, then applies the gravity and a transparent background so only the
     * custom view's own drawing shows.
     */
    protected void setWindowGravity(MaterialDialog dialog, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        window.setGravity(gravity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
