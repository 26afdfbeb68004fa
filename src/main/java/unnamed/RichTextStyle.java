package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.R;

import java.util.regex.Pattern;

/**
 * The author's name at the start of a title ("nickname：title"): bold and clickable (type 4). The
 * name must be set before the text is shown; without a name nothing matches.
 */
public class RichTextStyle extends TextStyle {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int getTextColorRes() {
        return R.color.color333333;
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
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        return "^" + Pattern.quote(userName);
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
        return 4;
    }
}
