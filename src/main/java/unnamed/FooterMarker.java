package unnamed;

/**
 * Marks the binder of the list footer; BaseMultiTypeAdapter stretches its rows across all columns.
 */
public interface FooterMarker {
}
