/*
 * Lists LocationBo entries as single text rows. A row with a name shows that name with no icon; a
 * row with an empty name shows the search label with a search icon. Tapping a row posts a
 * SelectLocationEvent carrying the entry at that row's bound position through EventBusHelper.
 * setLocations swaps the list and redraws every row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.events.publish.SelectLocationEvent;
import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    private List<LocationBo> locations;

    /**
     * The list must not be null, since getItemCount calls size on it unchecked.
     */
    public LocationAdapter(List<LocationBo> locations) {
        this.locations = locations;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public LocationViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_publish_location_item, viewGroup, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder locationViewHolder, final int i) {
        bindLocation(locationViewHolder, i);
    }

    public void setLocations(List<LocationBo> locations) {
        this.locations = locations;
        // A full redraw, so every row is rebound and its click handler picks up the new list.
        notifyDataSetChanged();
    }

    public void bindLocation(LocationViewHolder holder, final int position) {
        TextView textView = holder.textView;
        String name = this.locations.get(position).name;
        if (!TextUtils.isEmpty(name)) {
            textView.setText(name);
            // Clears the icon because a recycled row may still carry the search icon from a
            // nameless entry.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_search_icon, 0, 0, 0);
            textView.setText("搜索");
        }
        // The handler reads locations at click time using the bound position, so it posts whatever
        // entry sits at that index when tapped.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.post(new SelectLocationEvent(locations.get(position)));
            }
        });
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
