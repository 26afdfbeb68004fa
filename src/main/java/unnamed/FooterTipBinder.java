/*
 * Binds a FooterItem to a single text row. Extending FullSpanItemBinder and implementing
 * FooterMarker lets BaseMultiTypeAdapter treat this row as the footer when it sets grid span
 * sizes.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.yingsi.R;

public class FooterTipBinder extends FullSpanItemBinder implements FooterMarker {
    @NonNull
    protected FooterTipHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.list_footer_tip_text_item, parent, false);
        return new FooterTipHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder footerTipHolder, @NonNull Object footerItem) {
        bindFooter((FooterTipHolder) footerTipHolder, (FooterItem) footerItem);
    }

    protected void bindFooter(@NonNull FooterTipHolder holder, @NonNull FooterItem item) {
        holder.textView.setText(item.text);
        // A color of 0 means none was given, so the view keeps whatever text color it already has.
        if (0 != item.textColor) {
            holder.textView.setTextColor(item.textColor);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    /**
     * Looks up the text view once when the holder is created, so binding avoids findViewById.
     */
    static class FooterTipHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FooterTipHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
