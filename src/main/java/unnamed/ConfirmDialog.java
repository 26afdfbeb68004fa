/*
 * Wraps a MaterialDialog with a custom confirm layout offering a title, a message and two buttons.
 * The constructor builds and immediately shows the dialog, finds its views and wires both buttons,
 * so the setters update a dialog that is already on screen. Setters return this for chaining. Each
 * button runs its listener, if one is set, then dismisses the dialog.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bramelix.yingsi.R;

public class ConfirmDialog {
    private AppCompatActivity activity;
    private final MaterialDialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView okView;
    private TextView cancelView;
    private View dividerView;
    private ConfirmAction positiveListener;
    private ConfirmAction negativeListener;
    private int screenWidth;

    public ConfirmDialog(AppCompatActivity activity) {
        this.activity = activity;
        // Read once here; setWindowLayout derives the dialog width from it.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // screenWidth must be set before this call, because creating the dialog sizes its window
        // right away.
        dialog = inflateDialog(R.layout.dialog_common_confirm);
        titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        contentView = (TextView) dialog.findViewById(R.id.content);
        okView = (TextView) dialog.findViewById(R.id.ok);
        cancelView = (TextView) dialog.findViewById(R.id.cancel);
        dividerView = dialog.findViewById(R.id.diliver);

        // 添加点击事件
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveListener != null) {
                    positiveListener.onConfirm();
                }
                // The listener runs before the dismiss, so it still sees the dialog open.
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeListener != null) {
                    negativeListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * show() runs inside the builder chain, so the window exists when positionDialog adjusts it.
     * isCancelTouch controls both back-key and outside-touch cancelling.
     */
    private MaterialDialog createDialog(int res, boolean isCancelTouch) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity).customView(res, false)
                .cancelable(isCancelTouch)
                .canceledOnTouchOutside(isCancelTouch)
                .show();
        positionDialog(dialog);

        return dialog;
    }

    private void positionDialog(MaterialDialog dialog) {
        setWindowLayout(dialog, Gravity.CENTER);
    }

    private MaterialDialog inflateDialog(@LayoutRes int layoutRes) {
        return createDialog(layoutRes, true);
    }

    public ConfirmDialog setTitleRes(@StringRes int resId) {
        CharSequence title = titleView.getResources().getString(resId);
        return setTitle(title);
    }

    public ConfirmDialog setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
        return this;
    }

    /**
     * A null or empty title hides the title view, and any other value makes it visible again, so
     * repeated calls can toggle it.
     */
    public ConfirmDialog setTitle(CharSequence title) {
        Logger.log(getClass().getSimpleName() + " setTitle: " + title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setPositiveListener(ConfirmAction listener) {
        this.positiveListener = listener;
        return this;
    }

    protected void setWindowLayout(MaterialDialog dialog, int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Four fifths of the screen width in integer arithmetic: 1080 px gives 864 px.
        int width = screenWidth * 4 / 5;
        attr.width = width;
        attr.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(attr);
        window.setGravity(gravity);

        // A transparent window background lets the custom layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public ConfirmDialog setContentRes(@StringRes int contentRes) {
        contentView.setText(contentRes);
        return this;
    }

    public ConfirmDialog setOkTextRes(@StringRes int okTextRes) {
        okView.setText(okTextRes);
        return this;
    }

    public ConfirmDialog setOkTextColor(int okTextColor) {
        okView.setTextColor(okTextColor);
        return this;
    }
}
