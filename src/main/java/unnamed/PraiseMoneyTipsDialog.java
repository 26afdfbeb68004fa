/*
 * Shows a centered, fixed-width tip dialog built from a custom layout. The constructor creates and
 * immediately shows a MaterialDialog, styles its window, then looks up the layout's views and
 * wires the close and go-to-task buttons. Each button runs its listener, if one is set, and then
 * dismisses the dialog. show, dismiss and setGotoTaskListener all act on that one dialog, and show
 * and setGotoTaskListener return this for chaining.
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
 * 夸人获得收益弹框
 */
public class PraiseMoneyTipsDialog {

    // 监听器
    public interface DialogClickListener {
        void onClick(View v);
    }

    private Context context;
    /**
     * Created once in the constructor and reused by show and dismiss.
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

    public PraiseMoneyTipsDialog(@NonNull Context context) {
        this.context = context;
        // Must be read before the dialog is built, because setDialogWindow applies it as the
        // window width.
        dialogWidth = DisplayUtils.getDialogWidth();
        dialog = createDefaultDialog(R.layout.dialog_praise_make_money_tips_layout);
        // Overrides the builder's canceledOnTouchOutside(true), so taps outside no longer close
        // the dialog; the back key still can, since the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        // Runs after the dialog is built, since findViewById searches the dialog's custom view.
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
        // The builder's show() both builds and displays the dialog, so it is already visible when
        // styled and when the constructor returns.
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

            // The listener runs first and the dialog then closes, whether or not a listener was
            // set.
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
    public PraiseMoneyTipsDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 设置监听器
     */
    public PraiseMoneyTipsDialog setGotoTaskListener(DialogClickListener listener) {
        // Only the go-to-task button uses this; with a null listener the button just closes the
        // dialog.
        this.gotoTaskListener = listener;
        return this;
    }

    /**
     * 设置对话框属性
     */
    protected void setDialogWindow(MaterialDialog dialog, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width from DisplayUtils and the enter/exit animation from a style, then a
        // transparent window background so only the custom layout's drawing is visible.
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
        dialog.dismiss();
    }
}
