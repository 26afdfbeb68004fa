/*
 * Binds each ShareItem to a row with an icon and a title and forwards taps to a
 * ShareItemClickListener. When the item is selected, the row shows the selected title and sets the
 * icon's selected state.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.R;

public class ShareItemBinder extends BaseItemBinder {
    private ShareItemClickListener listener;

    public ShareItemBinder(ShareItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ShareItemHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.list_share_dialog_item, parent, false);
        return new ShareItemHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder shareItemHolder, @NonNull Object shareItem) {
        bindItem((ShareItemHolder) shareItemHolder, (ShareItem) shareItem);
    }

    /**
     * Both branches set the title and the icon's selected state, so a recycled row never keeps a
     * previous item's state. The click listener is replaced on each bind for the same reason.
     */
    protected void bindItem(@NonNull ShareItemHolder holder, @NonNull ShareItem item) {
        holder.icon.setImageResource(item.iconRes);
        holder.icon.setSelected(item.selected);
        if (item.selected) {
            holder.title.setText(item.selectedTitleRes);
        } else {
            holder.title.setText(item.titleRes);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing.
                if (listener != null) {
                    listener.onShareItemClick(item);
                }
            }
        });
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    public interface ShareItemClickListener {
        void onShareItemClick(ShareItem shareItem);
    }

    /**
     * Finds the icon and title views once per holder.
     */
    static class ShareItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public ShareItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.text);
        }
    }
}
