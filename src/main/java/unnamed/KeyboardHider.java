package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Hides the soft keyboard when a touch lands outside every input field. Touches on the views
 * listed in excludedViewIds (buttons that act on the input) leave the keyboard as it is.
 */
public class KeyboardHider {

    private final Activity activity;
    private final int[] excludedViewIds;

    public KeyboardHider(Activity activity, int[] excludedViewIds) {
        this.activity = activity;
        this.excludedViewIds = excludedViewIds;
    }

    /**
     * Called with every touch the activity dispatches; only ACTION_DOWN is looked at.
     */
    public void onTouch(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (isTouchInEditText(focus.getRootView(), x, y)) {
            return;
        }
        if (excludedViewIds != null) {
            for (int id : excludedViewIds) {
                if (isTouchInView(activity.findViewById(id), x, y)) {
                    return;
                }
            }
        }
        KeyboardUtils.hideKeyboard(focus);
    }

    private boolean isTouchInEditText(View view, int x, int y) {
        if (view instanceof EditText) {
            return isTouchInView(view, x, y);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isTouchInEditText(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTouchInView(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
