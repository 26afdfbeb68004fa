/*
 * Styles @-mentions in a rich text: a fixed text color, not bold, 0 for the pressed and background
 * colors, clickable, no URL, and type 3.
 */
package unnamed;

import com.bramelix.yingsi.R;

/**
 * "@nickname" mentions in a rich text. Group 1 holds the name without the '@'.
 */
public class AtStyle extends TextStyle {

    @Override
    public int getTextColorRes() {
        return R.color.color123D68;
    }

    @Override
    public int getPressedColorRes() {
        return 0;
    }

    @Override
    public int getBackgroundColorRes() {
        return 0;
    }

    @Override
    public boolean isBold() {
        return false;
    }

    @Override
    public String getPattern() {
        // The name runs until whitespace, another '@', or an ASCII or full-width colon. For
        // example, "@ann: hi" matches "@ann", with group 1 "ann".
        return "@([^\\s@:：]+)";
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }
}
