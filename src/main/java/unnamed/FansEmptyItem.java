package unnamed;

/**
 * Row of the compose list shown when there are no fans to invite.
 */
public class FansEmptyItem {
}
