/*
 * Callback the load-more row uses to ask for the next page.
 */
package unnamed;

public class ListCallbacks {

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
