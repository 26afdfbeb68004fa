package unnamed;

/**
 * Item type of the recommended-user list that RecommendHeaderBinder draws; it carries no data.
 */
public class RecommendHeaderItem {
}
