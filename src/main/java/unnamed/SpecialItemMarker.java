package unnamed;

/**
 * Marks an item binder whose rows span every column of a grid (BaseMultiTypeAdapter.isFullSpanAt).
 */
public interface SpecialItemMarker {
}
