package unnamed;

/**
 * Row of the compose grid that shows the add-media tile.
 */
public class ImageAddItem {
}
