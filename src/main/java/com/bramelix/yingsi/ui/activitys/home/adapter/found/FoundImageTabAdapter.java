/*
 * Renders a row of image tabs, each with a picture and a title, and styles exactly one of them as
 * selected by comparing its position with selectedPosition. A tap only reports the position to the
 * registered OnTabClickListener. The selection changes only when the caller then calls
 * setSelectedPosition, which rebinds every tab so the old one loses its style and the new one
 * gains it.
 */
package com.bramelix.yingsi.ui.activitys.home.adapter.found;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomImageView;

import java.util.List;

import unnamed.ImageTabItem;

public class FoundImageTabAdapter extends RecyclerView.Adapter<FoundImageTabAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first tab shows as selected until setSelectedPosition is called. The
     * value is not checked against the list size.
     */
    private int selectedPosition = 0;
    private List<ImageTabItem> tabs;

    private OnTabClickListener tabListener;

    public FoundImageTabAdapter(List<ImageTabItem> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_found_image_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageTabItem item = tabs.get(position);
        holder.image.load(item.imageUrl);
        holder.title.setText(item.title);

        // The selected tab gets a 16sp bold title with the underline shown, and the others get
        // 14sp normal with the underline gone. Colour and mask are the same in both branches, but
        // every property is set in each branch so a recycled holder never keeps the previous tab's
        // style.
        if (position == selectedPosition) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.white));
            holder.masked.setVisibility(View.VISIBLE);
            holder.roundLine.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.white));
            holder.masked.setVisibility(View.VISIBLE);
            holder.roundLine.setVisibility(View.GONE);
        }

        // position is captured when the row is bound, and a null listener makes the tap do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabListener != null) {
                    tabListener.onTabClick(position);
                }
            }
        });
    }

    public void setTabListener(OnTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tab_image)
        CustomImageView image;
        @BindView(R.id.tab_title)
        TextView title;
        @BindView(R.id.masked)
        View masked;
        @BindView(R.id.round_line)
        View roundLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
