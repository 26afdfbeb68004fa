package com.bramelix.yingsi.ui.widget.spantextview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.bramelix.yingsi.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AtStyle;
import unnamed.HashtagStyle;
import unnamed.LinkMovementHelper;
import unnamed.NoUnderlineClickableSpan;
import unnamed.ResourceUtils;
import unnamed.RichTextStyle;
import unnamed.TagParser;
import unnamed.TextStyle;
import unnamed.UrlStyle;

/**
 * A text with clickable tags (styles added with addRichTextStyle first, then links, #topics and
 * @mentions) that can fold text longer than mMaxLength behind an open/take-up button. The status
 * is 1 for expanded and 2 for collapsed; any other value lets the length decide. setText only
 * stores the values, showText draws them.
 */
public class FlexibleRichTextView extends BaseSpannableTextView {

    private String mEllipsis = "...";

    private int mMaxLength = 50;

    private String mText;

    private boolean mFlexible;

    private int mStatus;

    private List<TextStyle> mProvideStyles = new ArrayList<>();

    private List<TextStyle> mDefaultStyles = new ArrayList<>();

    private OnFlexibleClickListener mOnFlexibleClickListener;

    private TagParser.OnTagContentClickListener mOnTagContentClickListener;

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultStyles.add(new UrlStyle());
        mDefaultStyles.add(new HashtagStyle());
        mDefaultStyles.add(new AtStyle());
        setLinkTouchMovementMethod(LinkMovementHelper.getInstance());
    }

    /**
     * Removes the styles given by addRichTextStyle; the built-in ones stay.
     */
    public void removeAllIPovideStyleData() {
        mProvideStyles.clear();
    }

    public void addRichTextStyle(RichTextStyle style) {
        mProvideStyles.add(style);
    }

    /**
     * @param flexible whether long text may be folded
     * @param isTakeUp 1 expanded, 2 collapsed, other values decided by the length
     */
    public void setText(String text, boolean flexible, int isTakeUp) {
        mText = text != null ? text : "";
        mFlexible = flexible;
        mStatus = isTakeUp;
    }

    public void showText() {
        if (!mFlexible) {
            setText(buildTagText(mText));
            return;
        }
        if (mStatus != 1 && mStatus != 2) {
            mStatus = mText.length() > mMaxLength ? 2 : 0;
        }

        SpannableStringBuilder builder;
        String btnText;
        switch (mStatus) {
            case 1:
                builder = buildTagText(mText);
                btnText = " " + ResourceUtils.getString(R.string.ys_take_up_title_txt);
                break;
            case 2:
                // Six characters are kept for the ellipsis and the button.
                String shown = mText.length() > mMaxLength - 6 ? mText.substring(0, mMaxLength - 6) : mText;
                builder = buildTagText(shown);
                builder.append(mEllipsis);
                btnText = " " + ResourceUtils.getString(R.string.ys_open_title_txt);
                break;
            default:
                setText(buildTagText(mText));
                return;
        }

        int start = builder.length();
        builder.append(btnText);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color999999)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The state flips before the listener runs, so it receives the new status.
                mStatus = mStatus == 1 ? 2 : 1;
                showText();
                if (mOnFlexibleClickListener != null) {
                    mOnFlexibleClickListener.onFlexibleClick(mStatus);
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    private SpannableStringBuilder buildTagText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        List<TextStyle> styles = new ArrayList<>(mProvideStyles);
        styles.addAll(mDefaultStyles);
        TagParser.parse(builder, styles, mOnTagContentClickListener);
        return builder;
    }

    public void setOnFlexibleClickListener(OnFlexibleClickListener listener) {
        mOnFlexibleClickListener = listener;
    }

    public void setOnTagContentClickListenter(TagParser.OnTagContentClickListener listener) {
        mOnTagContentClickListener = listener;
    }

    public interface OnFlexibleClickListener {

        void onFlexibleClick(int isTakeUp);
    }
}
