package unnamed;

/**
 * Marks the item binders of the selectable lists (fans and location pickers).
 */
public interface SelectableItem {
}
