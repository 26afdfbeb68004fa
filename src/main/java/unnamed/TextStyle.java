package unnamed;

/**
 * How one kind of tag in a rich text is found and drawn: getPattern matches the tag (group 1, if
 * any, is the content reported on click), the rest describes its look. A colour of 0 means none.
 */
public abstract class TextStyle {

    public abstract int getTextColorRes();

    public abstract int getPressedColorRes();

    public abstract int getBackgroundColorRes();

    public abstract boolean isBold();

    public abstract String getPattern();

    public abstract boolean isClickable();

    public abstract String getUrl();

    /**
     * Reported to TagParser.OnTagContentClickListener: 1 url, 2 hashtag, 3 @user, 4 user name.
     */
    public abstract int getType();
}
