/*
 * Binds one row of the dynamics message list: the operator's avatar, name and time, the message
 * text, a deleted-comment notice and an optional five-column grid of thumbnails. For item types 1,
 * 3 and 4, buildClickableText turns each related user's name inside the text into a styled span
 * that opens that user's homepage. Other types, and rows with no text or no related users, show
 * plain text. Every bind resets visibility and click listeners, because a recycled row would
 * otherwise keep the previous item's state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.NewsDynamicsEntity;
import com.bramelix.yingsi.core.bo.home.NewsDynamicsListEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 动态消息
 */
public class NewsDynamicsAdapter extends LoadMoreQuickAdapter<NewsDynamicsEntity> {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public NewsDynamicsAdapter(Context context, @Nullable List<NewsDynamicsEntity> data) {
        super(R.layout.adapter_news_dynamics_layout, data);

        this.context = context;
    }

    /**
     * 构建可点击的文本
     *
     * @param list 可点击的列表
     */
    private SpannableHelper
    buildClickableText(int textColor, boolean isBold, String firstStr, String srcString,
                       List<NewsDynamicsListEntity> list) {
        // Returns null when the text is empty or the list is null or empty, and convert then falls
        // back to plain text.
        SpannableHelper helper = null;
        if (!TextUtils.isEmpty(srcString) && (list != null && list.size() != 0)) {
            helper = new SpannableHelper(srcString);

            for (NewsDynamicsListEntity entity : list) {
                // Entries with no user are skipped, so they add no span.
                final YingSiMainUserEntity user = entity.uIdInfoFollow;
                if (user != null) {
                    // The searched string is the prefix plus the nickname: with prefix "@" and
                    // nickname "abc" the range covers "@abc" in the text.
                    SpannableHelper.MatchRange matchRange = helper.findRange(firstStr + user.nickName);
                    helper.setStyle(isBold ? Typeface.BOLD : Typeface.NORMAL, matchRange);
                    helper.setColor((textColor > 0 ? textColor : R.color.color333333), matchRange);

                    // Each span captures its own user, so tapping a name opens that user's
                    // homepage rather than the row operator's.
                    helper.setClick(matchRange, new NoUnderlineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            PersonalHomepageDetailsActivity.start(context, user.uId, user.isBeDisabled);
                        }
                    });
                }
            }
        }

        return helper;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDynamicsEntity item) {
        TextView commentDesView = helper.getView(R.id.comment_content_view);
        commentDesView.setVisibility(View.VISIBLE);
        // Types 1 and 4 get bold names in the default dark colour; type 3 gets "@"-prefixed names
        // in a different colour, not bold.
        if (item.type == 1 || item.type == 3 || item.type == 4) {
            boolean isBold = (item.type == 1 || item.type == 4);

            int textColor = R.color.color333333;
            String firstStr = "";
            if (item.type == 3) {
                textColor = R.color.color123D68;
                firstStr = "@";
            }

            SpannableHelper textHelper = buildClickableText(textColor, isBold,
                    firstStr, item.text, item.list);
            if (textHelper != null) {
                commentDesView.setText(textHelper.getSpannable());
                // LinkMovementMethod is what lets the TextView pass taps on to the clickable
                // spans.
                commentDesView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                commentDesView.setText(item.text);
            }
        } else {
            commentDesView.setText(item.text);
        }

        TextView deleteTipView = helper.getView(R.id.comment_is_deleted_view);
        // Hidden first on every bind so a recycled row does not keep the notice; a deleted comment
        // then swaps the text for the notice.
        deleteTipView.setVisibility(View.GONE);
        if (item.isCommentDeleted()) {
            deleteTipView.setVisibility(View.VISIBLE);
            commentDesView.setVisibility(View.GONE);
        }

        // Tapping the notice only shows a toast, through a debounced listener.
        deleteTipView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                ToastUtil.show(ResourceUtils.getString(R.string.ys_comment_is_deleted_toast_txt));
            }
        });

        helper.setText(R.id.yingsi_date_view, DateFormatUtils.format(item.firstTime));

        final YingSiMainUserEntity user = item.uIdInfoOperator;
        CustomImageView headImgView = helper.getView(R.id.head_image_view);
        if (user != null) {
            headImgView.loadCircle(user.avatar);
            helper.setText(R.id.user_name_view, user.nickName);

            headImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomepageDetailsActivity.start(context, user.uId, user.isBeDisabled);
                }
            });

            helper.setOnClickListener(R.id.user_name_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomepageDetailsActivity.start(context, user.uId, user.isBeDisabled);
                }
            });
        } else {
            // Without an operator the avatar, name and both listeners are cleared, so a recycled
            // row never opens the previous item's user.
            headImgView.loadCircle(null);
            headImgView.setOnClickListener(null);
            helper.setText(R.id.user_name_view, "");
            helper.getView(R.id.user_name_view).setOnClickListener(null);
        }

        final List<NewsDynamicsListEntity> list = item.list;
        LinearLayout contentImgLayout = helper.getView(R.id.content_image_layout);
        RecyclerView recyclerView = helper.getView(R.id.thumb_recycler_view);
        if (item.isShowImage()) {
            contentImgLayout.setVisibility(View.VISIBLE);
            // A new five-column grid manager and thumbnail adapter are created on every bind for
            // the item's related list.
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, 5));

            DynamicsThumbAdapter adapter = new DynamicsThumbAdapter(list);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the same list that was given to the thumbnail adapter;
                    // entries without media info are ignored.
                    NewsDynamicsListEntity entity = list.get(position);
                    if (entity != null && entity.mediaInfo != null) {
                        YingSiMainMediaEntity mediaInfo = entity.mediaInfo;
                        TopicDetailsActivity.launch(context, mediaInfo.cId, entity.mediaKey, mediaInfo.cmId);
                    }
                }
            });
        } else {
            contentImgLayout.setVisibility(View.GONE);
        }
    }
}
