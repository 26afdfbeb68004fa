package unnamed;

import android.text.method.LinkMovementMethod;

/**
 * The movement method for texts with clickable spans: taps on a ClickableSpan run its onClick.
 * One shared instance.
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
