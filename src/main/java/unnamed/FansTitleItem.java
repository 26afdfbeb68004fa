package unnamed;

/**
 * Row of the compose list that shows the title of the invite-fans section.
 */
public class FansTitleItem {
}
