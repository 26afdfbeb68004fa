/*
 * Text style for hashtags: bold, clickable, a fixed text colour resource, 0 for the pressed and
 * background colours, and no URL.
 */
package unnamed;

import com.bramelix.yingsi.R;

public class HashtagStyle extends TextStyle {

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
        return true;
    }

    @Override
    public String getPattern() {
        // Matches '#' and then one or more characters other than whitespace, '|', '/', ':' or '#'.
        // Group 1 holds the tag without '#', so "#cats/dogs" gives "cats".
        return "#([^\\s|\\/|:|#]+)";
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
        return 2;
    }
}
