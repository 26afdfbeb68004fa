package unnamed;

/**
 * The "loading more" row that ItemsManager keeps at the end of a list while more pages exist.
 */
public class LoadMoreItem {
}
