/*
 * Binds the location row of the publish form. With no chosen location the row shows a prompt, grey
 * text and an arrow; with one it shows the location name, dark text and a clear button that posts
 * UnselectLocationEvent. A tap anywhere on the layout posts ClickLocationLayoutEvent. When the
 * item carries a list of locations, a horizontal nested list shows them through a LocationAdapter
 * kept on the holder.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.events.publish.ClickLocationLayoutEvent;
import com.bramelix.yingsi.core.events.publish.UnselectLocationEvent;

import unnamed.EventBusHelper;
import unnamed.FullSpanItemBinder;
import unnamed.ListUtils;
import unnamed.LocationAdapter;
import unnamed.LocationSelection;
import unnamed.SelectableItem;

public class PublishAddressItemViewBinder extends FullSpanItemBinder implements SelectableItem {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_item_publish_address_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindAddress((ViewHolder) holder, (LocationSelection) item);
    }

    protected void bindAddress(@NonNull ViewHolder holder, @NonNull LocationSelection item) {
        // Every view state is set in both branches so a recycled holder never keeps the look of
        // the previous item.
        if (item.location == null) {
            holder.locationText.setText("添加地点");
            holder.locationIcon.setImageResource(R.drawable.post_ico_location);
            holder.locationText.setTextColor(holder.locationText.getResources().getColor(R.color.text_999));
            // Clears the unselect listener that an earlier bind with a location may have left on
            // this recycled arrow.
            holder.locationArrow.setOnClickListener(null);
            holder.locationArrow.setImageResource(R.drawable.public_icon_arrow);
        } else {
            holder.locationText.setText(item.location.name);
            holder.locationIcon.setImageResource(R.drawable.post_ico_location_selected);
            holder.locationText.setTextColor(holder.locationText.getResources().getColor(R.color.text_333));
            holder.locationArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.post(new UnselectLocationEvent());
                }
            });
            holder.locationArrow.setImageResource(R.drawable.public_icon_clear);
        }

        holder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new ClickLocationLayoutEvent());
            }
        });

        // set up locations
        if (ListUtils.isEmpty(item.locations)) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);

            // The adapter is created on the first bind of this holder and reused afterwards; any
            // adapter already set here is assumed to be a LocationAdapter.
            LocationAdapter adapter = (LocationAdapter) holder.recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new LocationAdapter(item.locations);
                holder.recyclerView.setAdapter(adapter);
            } else {
                // On rebinds the existing adapter just receives the new item's list instead of
                // being replaced.
                adapter.setLocations(item.locations);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.location_layout)
        View locationLayout;

        @BindView(R.id.location_icon)
        ImageView locationIcon;

        @BindView(R.id.location_text)
        TextView locationText;

        @BindView(R.id.location_arrow)
        ImageView locationArrow;

        @BindView(R.id.recycler_view)
        CustomRecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The horizontal layout manager is set once per holder, in the constructor, so binds
            // never need to create one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

}
