/*
 * When a row's view attaches, sets it to span the full width of a staggered grid if the adapter
 * reports its view type as full-span, other full-span or footer.
 */
package unnamed;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public abstract class FullSpanItemBinder<T, VH extends RecyclerView.ViewHolder> extends BaseItemBinder<T, VH> {
    @Override
    @CallSuper
    protected void onViewAttachedToWindow(@NonNull VH holder) {
        // Subclasses must call this when overriding, as @CallSuper requires, or their rows lose
        // the full-span setting.
        super.onViewAttachedToWindow(holder);

        int position = holder.getAdapterPosition();
        // The cast assumes the binder belongs to a BaseMultiTypeAdapter and throws
        // ClassCastException otherwise.
        BaseMultiTypeAdapter adapter = (BaseMultiTypeAdapter) getAdapter();
        int viewType = adapter.getItemViewType(position);

        // full-span rows stretch across all columns of a staggered grid
        if (adapter.isFullSpanAt(viewType) || adapter.isFullSpanOtherAt(viewType) || adapter.isFooterAt(viewType)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Other layout managers' params are left untouched.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
