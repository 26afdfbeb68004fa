/*
 * Builds and shows a centered tip dialog from its own custom layout, with a fixed width taken from
 * DisplayUtils. Construction does everything at once: the MaterialDialog is created and displayed,
 * its window is sized and animated, and the close and go-to-task buttons are hooked up. Either
 * button calls its listener when present and then dismisses the dialog. show and dismiss act on
 * the same dialog instance, and show and setGotoTaskListener return this.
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

/**
 * 任务赚取收益弹框
 */
public class TaskMoneyTipsDialog {

    // 监听器
    public interface DialogClickListener {
        void onClick(View v);
    }

    private Context context;
    /**
     * The single dialog instance, made in the constructor and shared by show, dismiss and both
     * button handlers.
     */
    private final MaterialDialog dialog;

    private ImageView bgImageView;
    private ImageView closeButton;
    private TextView titleView;
    private TextView messageView;
    private TextView gotoTaskListButton;
    private ImageView inviteImageView;
    private int dialogWidth;
    private DialogClickListener closeListener;
    private DialogClickListener gotoTaskListener;

    public TaskMoneyTipsDialog(@NonNull Context context) {
        this.context = context;
        // Read first because setDialogWindow, which runs while the dialog is being created, puts
        // this value into the window's width.
        dialogWidth = DisplayUtils.getDialogWidth();
        dialog = createDefaultDialog(R.layout.dialog_task_make_money_tips_layout);
        // Turns off the outside-tap cancelling that the builder enabled; the back key can still
        // cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Called after creation because the views are found inside the dialog's custom view.
        initViews();
    }

    /**
     * 创建默认可取消的对话框
     */
    private MaterialDialog createDefaultDialog(int layoutId) {
        return createDialog(layoutId, true);
    }

    /**
     * 创建对话框
     */
    private MaterialDialog createDialog(int layoutId, boolean cancelable) {
        // The builder's show() displays the dialog right away; the window styling that follows is
        // applied to the visible dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(layoutId, false)
                .cancelable(cancelable)
                .canceledOnTouchOutside(cancelable)
                .show();
        centerDialogWindow(dialog);
        return dialog;
    }

    /**
     * 设置中间显示窗口
     */
    private void centerDialogWindow(MaterialDialog dialog) {
        setDialogWindow(dialog, Gravity.CENTER);
    }

    private void initViews() {
        if (dialog != null) {
            bgImageView = (ImageView) dialog.findViewById(R.id.img_bg_view);
            inviteImageView = (ImageView) dialog.findViewById(R.id.img_invite_view);
            closeButton = (ImageView) dialog.findViewById(R.id.dialog_close_btn);
            titleView = (TextView) dialog.findViewById(R.id.title_view);
            messageView = (TextView) dialog.findViewById(R.id.message_view);
            gotoTaskListButton = (TextView) dialog.findViewById(R.id.goto_task_list_btn);

            // Listener first, then dismiss, so the dialog still closes when no listener was given.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();
                }
            });

            gotoTaskListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gotoTaskListener != null) {
                        gotoTaskListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 显示提示框
     */
    public TaskMoneyTipsDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 设置监听器
     */
    public TaskMoneyTipsDialog setGotoTaskListener(DialogClickListener listener) {
        // Stored for the go-to-task button's click handler; it may stay null.
        this.gotoTaskListener = listener;
        return this;
    }

    /**
     * 设置对话框属性
     */
    protected void setDialogWindow(MaterialDialog dialog, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Applies the width, an animation style and a transparent window background, then the
        // requested gravity.
        params.width = dialogWidth;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);
        window.setGravity(gravity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 取消对话框
     */
    public void dismiss() {
        // Dismisses the dialog created in the constructor; show can display that same dialog
        // again.
        dialog.dismiss();
    }
}
