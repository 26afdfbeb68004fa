/*
 * Binds a single full-span recommendation tile. It inflates a fixed layout, loads the entry's
 * image, shows the more-indicator only when the entry asks for it, and opens the topic details of
 * the entry's current media on tap. onCreateViewHolder goes through createViewHolder, and
 * onBindViewHolder casts the item to YingsiRecommendEntity before binding.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter.found;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendEntity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;

import unnamed.FullSpanItemBinder;

public class RecommendItemViewBinder extends FullSpanItemBinder {

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_found_recommend_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object obj) {
        // Any item routed to this binder must be a YingsiRecommendEntity, or this cast throws
        // ClassCastException.
        bindViewHolder((ViewHolder) holder, (YingsiRecommendEntity) obj);
    }

    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull final YingsiRecommendEntity entity) {
        holder.imageView.load(entity.getImageUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentMediaCid = entity.getCurrentMediaCid();
                String currentMediaKey = entity.getCurrentMediaKey();
                long currentMediacmId = entity.getCurrentMediacmId();
                // Same guard as the large card: cid must be above 0 and cmId at least 0, so cid 0
                // makes the tap do nothing.
                if (currentMediaCid > 0 && currentMediacmId >= 0) {
                    TopicDetailsActivity.launch(view.getContext(), currentMediaCid, currentMediaKey ,currentMediacmId);
                }
            }
        });
        // Set on every bind, so a recycled tile does not keep the indicator of its previous entry.
        holder.more.setVisibility(entity.isMore() ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        CustomImageView imageView;
        @BindView(R.id.more)
        ImageView more;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }
}
