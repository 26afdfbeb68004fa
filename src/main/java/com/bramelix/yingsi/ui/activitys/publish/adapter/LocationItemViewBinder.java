/*
 * Binds location search results to list rows. Each row shows a LocationBo's name and address, and
 * a tap on the row posts a SelectLocationEvent carrying that LocationBo on the event bus, leaving
 * the reaction to whoever listens.
 */
package com.bramelix.yingsi.ui.activitys.publish.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.events.publish.SelectLocationEvent;

import unnamed.EventBusHelper;
import unnamed.FullSpanItemBinder;

public class LocationItemViewBinder extends FullSpanItemBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.list_item_search_location, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be a LocationBo; any other type fails here with a ClassCastException.
        bindLocation((ViewHolder) holder, (LocationBo) item);
    }

    protected void bindLocation(@NonNull ViewHolder holder, @NonNull final LocationBo location) {
        // A null name or address shows as empty text.
        holder.nameView.setText(location.name);
        holder.addressView.setText(location.address);

        // A new listener is set on every bind so a recycled row always reports the location it
        // currently shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new SelectLocationEvent(location));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.location_name)
        TextView nameView;

        @BindView(R.id.location_address)
        TextView addressView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
