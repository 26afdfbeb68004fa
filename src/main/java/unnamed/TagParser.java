/*
 * Runs one regex pass per style over a SpannableStringBuilder, keeping a per-character flag array
 * of what is already styled so later styles cannot restyle it. Each accepted match gets colour,
 * bold and click spans, and a click is routed back to the caller's listener with the style's type.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the tags described by a list of TextStyles in a text and styles them. Styles earlier in
 * the list win where matches overlap.
 */
public class TagParser {

    public interface OnTagContentClickListener {

        void onClick(int type, String content);
    }

    /**
     * Styles every match of every style in text. A clickable match reports its type and content
     * (group 1 of the pattern when there is one, else the whole match) to listener.
     */
    public static void parse(SpannableStringBuilder text, List<TextStyle> styles, final OnTagContentClickListener listener) {
        // One flag per character; a span claimed by an earlier style blocks any later match that
        // touches even one of its characters.
        boolean[] taken = new boolean[text.length()];
        for (final TextStyle style : styles) {
            String pattern = style.getPattern();
            // A null or empty pattern, such as RichTextStyle's before a name is set, skips that
            // style.
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            // Compiled again on every call; a malformed pattern throws PatternSyntaxException out
            // of parse.
            Matcher matcher = Pattern.compile(pattern).matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Zero-length matches are dropped because they would give empty spans; an
                // overlapping match is skipped whole, not trimmed to its free part.
                if (start == end || isTaken(taken, start, end)) {
                    continue;
                }
                for (int i = start; i < end; i++) {
                    taken[i] = true;
                }
                // With UrlStyle's pattern, group 1 is the whole link, so content equals the
                // matched text; a pattern whose group 1 did not take part falls back to the full
                // match.
                final String content = matcher.groupCount() > 0 && matcher.group(1) != null
                        ? matcher.group(1) : matcher.group();
                applyStyle(text, style, start, end, content, listener);
            }
        }
    }

    private static boolean isTaken(boolean[] taken, int start, int end) {
        for (int i = start; i < end; i++) {
            if (taken[i]) {
                return true;
            }
        }
        return false;
    }

    private static void applyStyle(SpannableStringBuilder text, final TextStyle style, int start, int end,
                                   final String content, final OnTagContentClickListener listener) {
        // Exclusive at both ends, so text inserted at a span's edge does not take on its style.
        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (style.getTextColorRes() != 0) {
            text.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(style.getTextColorRes())), start, end, flags);
        }
        if (style.getBackgroundColorRes() != 0) {
            text.setSpan(new BackgroundColorSpan(ResourceUtils.getColor(style.getBackgroundColorRes())), start, end, flags);
        }
        if (style.isBold()) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
        if (style.isClickable()) {
            // Listener and content are captured now; a null listener gives a span that is
            // clickable but does nothing.
            text.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(style.getType(), content);
                    }
                }
            }, start, end, flags);
        }
    }
}
