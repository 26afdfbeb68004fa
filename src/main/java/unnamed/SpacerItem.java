package unnamed;

/**
 * Empty spacer row of the Found recommend list; it carries no data.
 */
public class SpacerItem {
}
