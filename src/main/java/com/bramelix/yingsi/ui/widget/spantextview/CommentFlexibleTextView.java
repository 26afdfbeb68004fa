/*
 * Shows a comment as "nickname：content" and lets long text be collapsed behind a clickable toggle
 * label. setText(entity, status) copies the entity's fields and then picks one of three
 * renderings, recorded in mStatus: general() for 0 (the full text with no toggle), expand() for 1
 * (the full text plus a collapse label) and takeUp() for 2 (truncated text, an ellipsis and an
 * expand label). Tapping the label switches between 1 and 2 and then reports the new status to the
 * listener. The author's nickname is bold and opens that user's homepage. In second-level comments
 * the replied-to nickname is also highlighted and can be tapped.
 */
package com.bramelix.yingsi.ui.widget.spantextview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;

import unnamed.NoUnderlineClickableSpan;
import unnamed.ResourceUtils;
import unnamed.SpannableHelper;

public class CommentFlexibleTextView extends BaseSpannableTextView {

    /**
     * A full-width colon between the nickname and the content. It counts toward mMaxLength.
     */
    private String mColon = "：";

    private String mEllipsis = "...";

    private String mContentText;

    private String mBtnText;

    private String mNameText;

    /**
     * 0 is plain, 1 is expanded and 2 is collapsed. getStatusText and the toggle click choose
     * their behaviour from this value.
     */
    private int mStatus;

    /**
     * Number of characters (nickname, colon and content) above which setText collapses the text.
     * It is also the LengthFilter size in collapsed mode. The default is 50.
     */
    private int mMaxLength = 50;

    /**
     * Copied from entity.type. A value of 1 draws the nickname in color999999; any other value
     * draws it in color333333.
     */
    private int mType;

    /**
     * Author id passed to PersonalHomepageDetailsActivity together with isBeDisabled when the
     * nickname is tapped.
     */
    private long uId;

    private int isBeDisabled;

    private CommentFlexibleClickListener mOnFlexibleClickListener;

    private CommentUserClickListener mOnUserClickListener;

    /**
     * Every rendering path reads this field to check isSecondLevel, so setText(entity, status)
     * must run before any rendering.
     */
    private YsCommentEntity mYsCommentEntity;


    public CommentFlexibleTextView(Context context) {
        super(context);
    }

    public CommentFlexibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentFlexibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mStatus must be set before getStatusText, because the label is chosen from it. The filter is
     * then sized to the exact full string so that the LengthFilter cuts nothing.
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
        // Keeps mMaxLength - 6 characters and then appends the 3-character ellipsis and the label.
        // For example, a 60-character string with a limit of 50 keeps 44 characters. Text at or
        // under that bound is kept whole but still gets the ellipsis and label.
        textContent = textContent.length() > mMaxLength - (6) ?
                textContent.substring(0, mMaxLength - (6)) + mEllipsis + mBtnText
                : textContent + mEllipsis + mBtnText;
        // TextView passes text given to setText through this filter. Anything past mMaxLength
        // characters, including the end of a long label, is cut off.
        setMaxLengthFilter(mMaxLength);

        setTextStylePhrase(textContent);
    }

    /**
     * Renders with no toggle. mBtnText is not updated here, so it keeps whatever label the last
     * expand or takeUp call assigned.
     */
    private void general() {
        mStatus = 0;
        String textNickName = mNameText + mColon;
        String textContent = textNickName + mContentText;

        SpannableHelper helper = new SpannableHelper(textContent);
        helper.setColor(R.color.color999999, mBtnText);

        // The nickname range gets bold style, a colour chosen by mType and a click span that opens
        // the author's homepage with uId and isBeDisabled.
        SpannableHelper.MatchRange matchRangeNickName = helper.findRange(mNameText);
        helper.setStyle(Typeface.BOLD, matchRangeNickName);

        if (mType == 1) {
            helper.setColor(R.color.color999999, matchRangeNickName);
        } else {
            helper.setColor(R.color.color333333, matchRangeNickName);
        }

        helper.setClick(matchRangeNickName, new NoUnderlineClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                PersonalHomepageDetailsActivity.start(getContext(), uId, isBeDisabled);
            }
        });
        // 二级评论：高亮被回复用户的昵称
        if(mYsCommentEntity.isSecondLevel()){
            // The replied-to user's homepage opens with that user's id and flag from the entity,
            // not with uId.
            final SpannableHelper.MatchRange matchNickNameRange = helper.findRange(mYsCommentEntity.getUserInfoAtNickNameHasAt());

            helper.setColor(R.color.color123D68, matchNickNameRange);
            helper.setClick(matchNickNameRange, new NoUnderlineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PersonalHomepageDetailsActivity.start(getContext(), mYsCommentEntity.getUserInfoAtUId(), mYsCommentEntity.getIsBeDisabled());
                }
            });
        }

        setText(helper.getSpannable());
    }

    /**
     * Returns a leading space plus the collapse label for status 1 and the expand label for status
     * 2. For any other status it returns an empty string.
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
        SpannableHelper spannableHelper = new SpannableHelper(textContent);
        spannableHelper.setColor(R.color.color999999, mBtnText);
        // Status 1 re-renders collapsed and status 2 re-renders expanded. The listener is called
        // after the re-render, so it receives the new status.
        spannableHelper.setClick(mBtnText, new NoUnderlineClickableSpan() {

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
        // The nickname receives both this span, which notifies the listener, and the span below
        // that opens the homepage.
        spannableHelper.setClick(mNameText, new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnUserClickListener != null) {
                    mOnUserClickListener.onUserClick();
                }
            }
        });
        SpannableHelper.MatchRange matchRangeNickName = spannableHelper.findRange(mNameText);
        spannableHelper.setStyle(Typeface.BOLD, matchRangeNickName);

        if (mType == 1) {
            spannableHelper.setColor(R.color.color999999, matchRangeNickName);
        } else {
            spannableHelper.setColor(R.color.color333333, matchRangeNickName);
        }

        spannableHelper.setClick(matchRangeNickName, new NoUnderlineClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                PersonalHomepageDetailsActivity.start(getContext(), uId, isBeDisabled);
            }
        });


        // 二级评论：高亮被回复用户的昵称
        if(mYsCommentEntity.isSecondLevel()){
            final SpannableHelper.MatchRange matchNickNameRange = spannableHelper.findRange(mYsCommentEntity.getUserInfoAtNickNameHasAt());

            spannableHelper.setColor(R.color.color123D68, matchNickNameRange);
            spannableHelper.setClick(matchNickNameRange, new NoUnderlineClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PersonalHomepageDetailsActivity.start(getContext(), mYsCommentEntity.getUserInfoAtUId(), mYsCommentEntity.getIsBeDisabled());
                }
            });
        }

        setText(spannableHelper.getSpannable());
    }

    /**
     * Replaces every filter on the view with this single LengthFilter, which limits the length of
     * the text set afterwards.
     */
    private void setMaxLengthFilter(int length) {
        InputFilter lengthFilter = new InputFilter.LengthFilter(length);
        setFilters(new InputFilter[]{lengthFilter});
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Takes effect on the next setText call. The current text is not re-rendered.
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setOnFlexibleClickListener(CommentFlexibleClickListener listener) {
        mOnFlexibleClickListener = listener;
    }

    public void setOnUserClickListener(CommentUserClickListener listener) {
        mOnUserClickListener = listener;
    }

    public CommentFlexibleClickListener getOnFlexibleClickListener() {
        return mOnFlexibleClickListener;
    }

    public CommentUserClickListener getOnUserClickListener() {
        return mOnUserClickListener;
    }

    /**
     * If entity.userInfo is null, mNameText, uId and isBeDisabled keep their previous values.
     */
    public void setText(YsCommentEntity entity, int status) {
        mYsCommentEntity = entity;
        setMaxLengthFilter(mMaxLength);
        mType = entity.type;
        if (entity.userInfo != null) {
            mNameText = entity.userInfo.nickName;
            uId = entity.userInfo.uId;
            isBeDisabled = entity.userInfo.isBeDisabled;
        }
        mContentText = entity.getContentText();

        // Status 1 and 2 are used as given. Any other value is decided by length: a 6-character
        // nickname plus the colon plus 50 characters of content gives 57, which is over 50, so the
        // text is collapsed. Otherwise it is shown plain.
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

    public interface CommentFlexibleClickListener {

        /**
         * Receives mStatus after a toggle: 1 means expanded and 2 means collapsed.
         */
        void onFlexibleClick(int status);
    }

    public interface CommentUserClickListener {

        void onUserClick();
    }
}
