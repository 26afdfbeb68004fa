/*
 * Plain link style: coloured, not bold, clickable with type 1, and with no background or pressed
 * colour.
 */
package unnamed;

import com.bramelix.yingsi.R;

/**
 * Web links (http/https) in a rich text.
 */
public class UrlStyle extends TextStyle {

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
        return "(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)";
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
        return 1;
    }
}
