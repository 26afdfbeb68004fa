/*
 * Null-tolerant collection helpers: a null collection counts as empty with size 0, and a null list
 * prints as the text "null".
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A null collection has size 0.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static String listToString(List<?> list) {
        return list == null ? "null" : list.toString();
    }
}
