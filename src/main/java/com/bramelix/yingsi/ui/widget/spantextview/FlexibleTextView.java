/*
 * Shows "nickname：content" from plain strings and lets long text be collapsed behind a clickable
 * toggle label. setText(nickName, contentText, status) stores both strings and chooses the plain
 * (0), expanded (1) or collapsed (2) rendering, recorded in mStatus. The nickname and colon are
 * bold. Tapping the label switches between 1 and 2 and notifies FlexibleClickListener with the new
 * status. Tapping the nickname only notifies FlexibleUserClickListener; this view opens no other
 * screen.
 */
package com.bramelix.yingsi.ui.widget.spantextview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.bramelix.yingsi.R;

import unnamed.NoUnderlineClickableSpan;
import unnamed.ResourceUtils;
import unnamed.SpannableHelper;

public class FlexibleTextView extends BaseSpannableTextView {

    private String mColon = "：";

    private String mEllipsis = "...";

    private String mContentText;

    private String mBtnText;

    private String mNameText;

    private int mStatus;

    /**
     * Length limit for nickname, colon and content before setText collapses the text. It also
     * sizes the filter in collapsed mode. The default is 50.
     */
    private int mMaxLength = 50;

    private FlexibleClickListener mOnFlexibleClickListener;

    private FlexibleUserClickListener mOnUserClickListener;

    public FlexibleTextView(Context context) {
        super(context);
    }

    public FlexibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets mStatus first so that getStatusText returns the collapse label. The filter is then
     * sized to the full string so that nothing is cut.
     */
    private void expand() {
        mStatus = 1;
        mBtnText = getStatusText();

        String textContent = mNameText + mColon + mContentText + mBtnText;
        setMaxLengthFilter(textContent.length());

        setTextStylePhrase(textContent);
    }

    private void takeUp() {
        mStatus = 2;
        mBtnText = getStatusText();

        String textNickName = mNameText + mColon;
        String textContent = textNickName + mContentText;

        // With a limit of 50, text longer than 44 characters is cut to 44, then "..." and the
        // expand label are added. Shorter text keeps its full length and still gets both.
        textContent = textContent.length() > mMaxLength - (6) ?
                textContent.substring(0, mMaxLength - (6)) + mEllipsis + mBtnText
                : textContent + mEllipsis + mBtnText;
        // The LengthFilter cuts the string passed to setText at mMaxLength characters, so a long
        // label can lose its end.
        setMaxLengthFilter(mMaxLength);

        setTextStylePhrase(textContent);
    }

    private void general() {
        mStatus = 0;
        String textNickName = mNameText + mColon;

        String textContent = textNickName + mContentText;

        SpannableHelper helper = new SpannableHelper(textContent);
        // Bolds the nickname together with its colon. No click span is added in plain mode.
        helper.setStyle(Typeface.BOLD, helper.findRange(textNickName));
        helper.setColor(R.color.color999999, mBtnText);

        setText(helper.getSpannable());
    }

    /**
     * Returns a space plus the collapse label for status 1 and the expand label for status 2.
     * Otherwise it returns an empty string.
     */
    private String getStatusText() {
        String btnText = "";

        switch (mStatus) {
            case 1:
                btnText = " " + ResourceUtils.getString(R.string.ys_take_up_title_txt);
                break;
            case 2:
                btnText = " " + ResourceUtils.getString(R.string.ys_open_title_txt);
                break;
        }

        return btnText;
    }

    private void setTextStylePhrase(String textContent) {
        SpannableHelper helper = new SpannableHelper(textContent);
        helper.setStyle(Typeface.BOLD, helper.findRange(mNameText + mColon));
        helper.setColor(R.color.color999999, mBtnText);
        // Re-renders in the opposite mode and then reports the status that is now in effect.
        helper.setClick(mBtnText, new NoUnderlineClickableSpan() {

            @Override
            public void onClick(View widget) {

                switch (mStatus) {
                    case 1:
                        takeUp();
                        break;
                    case 2:
                        expand();
                        break;
                }

                if (mOnFlexibleClickListener != null) {
                    mOnFlexibleClickListener.onFlexibleClick(getStatus());
                }

            }
        });
        helper.setClick(mNameText, new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnUserClickListener != null) {
                    mOnUserClickListener.onUserClick();
                }
            }
        });
        setText(helper.getSpannable());
    }

    /**
     * Replaces any existing filters with one LengthFilter of the given length.
     */
    private void setMaxLengthFilter(int length) {
        InputFilter lengthFilter = new InputFilter.LengthFilter(length);
        setFilters(new InputFilter[]{lengthFilter});
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Used only by the next setText call. The displayed text stays as it is.
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setOnFlexibleClickListener(FlexibleClickListener listener) {
        mOnFlexibleClickListener = listener;
    }

    public void setOnUserClickListener(FlexibleUserClickListener listener) {
        mOnUserClickListener = listener;
    }

    public FlexibleClickListener getOnFlexibleClickListener() {
        return mOnFlexibleClickListener;
    }

    public FlexibleUserClickListener getOnUserClickListener() {
        return mOnUserClickListener;
    }

    /**
     * The filter is reset to mMaxLength before any rendering. expand() widens it afterwards.
     */
    public void setText(String nickName, String contentText, int status) {
        setMaxLengthFilter(mMaxLength);

        mNameText = nickName;
        mContentText = contentText;

        // Status 1 and 2 pass through unchanged. Other values are set to 2 when nickname, colon
        // and content exceed mMaxLength, and rendered plain otherwise.
        switch (status) {
            case 1:
            case 2:
                break;
            default:
                String textNickName = mNameText + mColon;
                String text = textNickName + mContentText;
                if (text.length() > mMaxLength) {
                    status = 2;
                } else {
                    general();
                }
                break;
        }

        switch (status) {
            case 1:
                expand();
                break;
            case 2:
                takeUp();
                break;
            default:
                general();
                break;
        }
    }

    public interface FlexibleClickListener {

        /**
         * Called with the status after the toggle: 1 means expanded and 2 means collapsed.
         */
        void onFlexibleClick(int status);

    }

    public interface FlexibleUserClickListener {

        void onUserClick();

    }

}
