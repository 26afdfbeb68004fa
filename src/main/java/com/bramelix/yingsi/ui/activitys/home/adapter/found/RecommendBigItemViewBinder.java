/*
 * Binds a full-span recommendation card with three images (top, bottom and big), each with its own
 * more-indicator and each leading to the topic details of its own media entry. Subclasses choose
 * the layout through getLayoutId and fix the item type T. onCreateViewHolder inflates that layout
 * into the shared ViewHolder, and onBindViewHolder casts the item to T and hands it to
 * bindViewHolder. The VideoAutoPlayHelper passed in is asked to stop playback on a holder each
 * time that holder is rebound.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter.found;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendBigEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendEntity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;

import unnamed.FullSpanItemBinder;
import unnamed.SpecialItemMarker;
import unnamed.VideoAutoPlayHelper;

public abstract class RecommendBigItemViewBinder<T extends YingsiRecommendBigEntity> extends FullSpanItemBinder implements SpecialItemMarker {

    /**
     * Must not be null, because every bind calls stopPlayback on it.
     */
    private VideoAutoPlayHelper holderHelper;

    public RecommendBigItemViewBinder(VideoAutoPlayHelper holderHelper) {
        this.holderHelper = holderHelper;
    }

    public abstract int getLayoutId();

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The cast to T is not checked against the subclass's declared type, so the items routed
        // here must match it.
        bindViewHolder((ViewHolder) viewHolder, (T) o);
    }

    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull final T item) {
        // Asks the helper to stop playback for this holder before its images are replaced, so a
        // recycled card does not carry over the previous item's playback.
        holderHelper.stopPlayback(holder);

        holder.imageTop.load(item.getTopImageUrl());
        holder.imageBottom.load(item.getBottomImageUrl());
        holder.imageBig.load(item.getBigImageUrl());

        holder.bigMore.setVisibility(item.isBigMore() ? View.VISIBLE : View.GONE);
        holder.topMore.setVisibility(item.isTopMore() ? View.VISIBLE : View.GONE);
        holder.bottomMore.setVisibility(item.isBottomMore() ? View.VISIBLE : View.GONE);

        holder.imageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YingsiRecommendEntity topMedia = item.getTopMedia();
                openTopicDetails(v, topMedia);
            }
        });
        holder.imageBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicDetails(v, item.getBottomMedia());
            }
        });

        // The big image has no listener of its own; the big media entry is opened through
        // clickLayer.
        holder.clickLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicDetails(v, item.getBigMedia());
            }
        });
    }

    /**
     * A null entity is ignored. The activity opens only when cid is above 0 and cmId is at least
     * 0, so cid 5 with cmId 0 launches, while cid 0 with any cmId does nothing.
     */
    private void openTopicDetails(View v, YingsiRecommendEntity entity) {
        if (entity == null) {
            return;
        }
        long currentMediaCid = entity.getCurrentMediaCid();
        String currentMediaKey = entity.getCurrentMediaKey();
        long currentMediacmId = entity.getCurrentMediacmId();
        if (currentMediaCid > 0 && currentMediacmId >= 0) {
            TopicDetailsActivity.launch(v.getContext(), currentMediaCid, currentMediaKey ,currentMediacmId);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_top)
        CustomImageView imageTop;
        @BindView(R.id.image_bottom)
        CustomImageView imageBottom;
        @BindView(R.id.image_big)
        public CustomImageView imageBig;
        @BindView(R.id.video_container)
        public FrameLayout videoContainer;
        @BindView(R.id.click_layer)
        FrameLayout clickLayer;
        @BindView(R.id.big_more)
        ImageView bigMore;
        @BindView(R.id.top_more)
        ImageView topMore;
        @BindView(R.id.bottom_more)
        ImageView bottomMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }
}
