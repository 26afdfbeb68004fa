/*
 * Creates the header row by inflating a fixed layout into a plain holder and binds nothing to it.
 * onCreateViewHolder delegates to createHeaderHolder, and onBindViewHolder casts and forwards to
 * bindHeader, whose body is empty.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the static header of the recommended-user list. RecommendUserAdapter registers it for
 * RecommendHeaderItem items.
 */
public class RecommendHeaderBinder extends ItemViewBinder {

    /**
     * Holds only the inflated view and keeps no child references.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Empty, so the header shows whatever the layout defines.
     */
    protected void bindHeader(@NonNull HeaderHolder holder, @NonNull RecommendHeaderItem headerItem) {

    }

    @NonNull
    protected HeaderHolder createHeaderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with false applies its layout params without attaching, since
        // RecyclerView adds the view itself.
        View headerView = inflater.inflate(R.layout.list_item_login_recommend_user_header, parent, false);
        return new HeaderHolder(headerView);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHeaderHolder(inflater, parent);
    }

    /**
     * The casts hold because this binder is registered only for RecommendHeaderItem items.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        RecommendHeaderItem headerItem = (RecommendHeaderItem) item;
        bindHeader(headerHolder, headerItem);
    }

}
