/*
 * Wraps one string in a SpannableStringBuilder and adds colour, size, style, click and image spans
 * over substrings found in the original text. findRange locates the first match and findAllRanges
 * locates every match, both as half-open MatchRange values that the setters accept. Each span is
 * added with the current spanFlags, so changing that field affects only spans added afterwards.
 * CachedDrawableSpan draws an image centred vertically on the text line.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SpannableHelper {

    private SpannableStringBuilder spannable;
    private String text;
    /**
     * Public and mutable; read on each setSpan call, so set it before adding the spans it should
     * apply to.
     */
    public int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    /**
     * @param text 需要添加 span 的字段
     */
    public SpannableHelper(String text) {
        this.text = text;
        // The plain text is kept for searching. The builder only ever receives spans here, never
        // edits, so indexes found in text stay valid for it.
        spannable = new SpannableStringBuilder(text);
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.625 gives 26.25, plus 0.5
        // is 26.75, truncated to 26.
        return (int) (dp * ResourceUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getColor(int colorId) {
        return ResourceUtils.getColor(colorId);
    }

    public SpannableStringBuilder getSpannable() {
        return spannable;
    }

    /**
     * Returns the first match as a half-open range, or null when either string is empty or there
     * is no match. For example, "hello" and "ll" give start 2 and end 4.
     */
    public MatchRange findRange(String str) {
        MatchRange range = null;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(str)) {

            if (text.contains(str)) {
                int start = text.indexOf(str);
                int end = start + str.length();
                range = new MatchRange(start, end);
            }
        }
        return range;
    }

    public void setColorSpan(int colorId, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(getColor(colorId));
        spannable.setSpan(span, start, end, spanFlags);
    }

    public void setImageSpan(int start, int end, Drawable resource) {
        if (resource != null) {
            // Bounds come from the drawable's minimum size, so getSize and draw have a width and
            // height to use. A null drawable adds no span.
            resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight());
            spannable.setSpan(new CachedDrawableSpan(resource), start, end, spanFlags);
        }
    }

    /**
     * 设置颜色
     *
     * @param colorId 颜色Id
     * @param str     需要设置颜色的片段
     */
    public void setColor(int colorId, String str) {
        MatchRange range = findRange(str);
        if (range != null) {
            setColorSpan(colorId, range.start, range.end);
        }
    }

    /**
     * 设置颜色
     *
     * @param colorId 颜色Id
     * @param range   需要设置颜色的片段
     */
    public void setColor(int colorId, MatchRange range) {
        if (range != null) {
            setColorSpan(colorId, range.start, range.end);
        }
    }

    public void setImage(String str, Drawable resource) {
        if (!TextUtils.isEmpty(str)) {
            MatchRange range = findRange(str);
            if (range != null) {
                setImageSpan(range.start, range.end, resource);
            }
        }
    }

    public void setClick(String str, ClickableSpan span) {
        MatchRange range = findRange(str);
        if (range != null) {
            spannable.setSpan(span, range.start, range.end, spanFlags);
        }
    }

    public void setClick(MatchRange range, ClickableSpan span) {
        if (range != null) {
            spannable.setSpan(span, range.start, range.end, spanFlags);
        }
    }

    /**
     * @param str 要查找的字符串
     * @return 匹配的所有位置
     */
    public List<MatchRange> findAllRanges(String str) {
        List<MatchRange> ranges = new ArrayList<>();
        String target = text;
        int start = -1;
        if (!TextUtils.isEmpty(str) && target.contains(str)) {
            start = target.indexOf(str);
            ranges.add(new MatchRange(str, start, start + str.length()));
            while (start != -1) {
                start = target.indexOf(str, start + 1);
                if (start != -1) {
                    ranges.add(new MatchRange(str, start, start + str.length()));
                }
            }
        }
        return ranges;
    }

    public void setAbsoluteSize(int dpSize, int start, int end) {
        // AbsoluteSizeSpan takes pixels here, so the size is converted from dp first.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(dpToPx(dpSize));
        spannable.setSpan(span, start, end, spanFlags);
    }

    public void setStyle(int style, String str) {
        MatchRange range = findRange(str);
        if (range != null) {
            this.setStyle(style, range.start, range.end);
        }
    }

    public void setAbsoluteSize(int dpSize, MatchRange range) {
        if (range != null) {
            setAbsoluteSize(dpSize, range.start, range.end);
        }
    }

    public void setStyle(int style, int start, int end) {
        StyleSpan span = new StyleSpan(style);
        spannable.setSpan(span, start, end, spanFlags);
    }

    public void setStyle(int style, MatchRange range) {
        if (range != null) {
            setStyle(style, range.start, range.end);
        }
    }

    /**
     * Half-open span bounds [start, end). text is filled only by findAllRanges and is null for
     * ranges from findRange.
     */
    public static class MatchRange {
        private String text;
        private int start, end;

        public MatchRange(int start, int end) {
            this(null, start, end);
        }

        public MatchRange(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * ImageSpan that centers its drawable vertically on the text line.
     */
    public static class CachedDrawableSpan extends ImageSpan {

        public CachedDrawableSpan(@NonNull Drawable d) {
            super(d);
        }

        /**
         * Weak cache of the drawable used by draw; when it has been collected, getDrawable is
         * called again.
         */
        private WeakReference<Drawable> drawableRef;

        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = drawableRef;
            Drawable d = null;

            if (wr != null)
                d = wr.get();

            if (d == null) {
                d = getDrawable();
                drawableRef = new WeakReference<>(d);
            }

            return d;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getCachedDrawable();
            canvas.save();

            // The drawable is centred on the text line. For example, with ascent -40, descent 10
            // and baseline y 100, the text height is 50 and the centre is 100+10-25=85. A 30 px
            // drawable is then shifted up 15 to start at 70.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int textHeight = fm.descent - fm.ascent;
            int dY = y + fm.descent - textHeight / 2;//top 1/2位置
            int dLen = b.getBounds().bottom - b.getBounds().top;
            dY -= dLen / 2;//图片中间居中

            canvas.translate(x, dY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int textHeight = pfm.descent - pfm.ascent;
                int dLen = rect.bottom - rect.top;
                int midY = pfm.ascent + textHeight / 2;
                fm.ascent = midY - dLen / 2;
                fm.top = fm.ascent;
                fm.bottom = midY + dLen / 2;
                fm.descent = fm.bottom;
            }

            return rect.right;
        }
    }
}
