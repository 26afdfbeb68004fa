/*
 * Shows a full-screen, focusable popup menu with a transparent background and a custom animation.
 * Taps on its backdrop dismiss it while outsideTouchDismissible is true. The scan button dismisses
 * the popup and then notifies ScanListener; the recommend button only dismisses. Every dismissal,
 * whatever its cause, is forwarded to an optional DismissListener through the PopupWindow's own
 * dismiss callback. showAtView drops the popup below an anchor, and on API 24 and above it limits
 * the height to the space under that anchor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelix.yingsi.R;

public class MoreOperatePopup extends PopupWindow {
    private View contentView;
    private ScanListener scanListener;
    private DismissListener dismissListener;
    private TextView scanButton;
    private TextView recommendButton;

    //是否区域外点击消失
    private boolean outsideTouchDismissible = true;

    public MoreOperatePopup(Context context) {
        super(context);
        contentView = View.inflate(context, R.layout.popwindow_more_operate_layout, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.MainMoreOperateStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // Applies the size, focus and content settings made above to the popup before the
        // listeners are wired.
        update();
        setupOutsideTouch();

        // Bridges the PopupWindow callback to the optional listener, which is read at dismiss time
        // and may be set after construction.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        scanButton = contentView.findViewById(R.id.scan_btn);
        recommendButton = contentView.findViewById(R.id.recommend_friends_btn);

        // Dismisses first, so the scan callback runs with the popup already closing.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (scanListener != null) {
                    scanListener.onScanClick();
                }
            }
        });

        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only clicks that reach the root content view dismiss the popup; the two buttons handle their
     * own clicks.
     */
    public void setupOutsideTouch() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outsideTouchDismissible) {
                    dismiss();
                }
            }
        });
    }

    public void showAtView(View anchorView) {
        // On API 24 and above the height becomes the screen height minus the anchor's visible
        // bottom. For example, 1920 px tall with the anchor bottom at 200 gives 1720. Older
        // versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int h = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        showAsDropDown(anchorView);
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface ScanListener {
        void onScanClick();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
