/*
 * Clickable span whose text draws without an underline or link colour, because updateDrawState
 * skips the superclass and only clears underlining.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 消除默认 ClickableSpan 的下划线
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
