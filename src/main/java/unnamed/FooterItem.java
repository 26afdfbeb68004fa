/*
 * Holds the footer's text and an optional color, where 0 means no color was given.
 */
package unnamed;

public class FooterItem {
    public final String text;
    public int textColor;

    public FooterItem(String text) {
        this.text = text;
    }

    public FooterItem(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }
}
