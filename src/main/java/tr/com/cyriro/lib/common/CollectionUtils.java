/*
 * Size checks that accept null, so callers can test parsed lists without a separate null check.
 */
package tr.com.cyriro.lib.common;

import java.util.Collection;

public class CollectionUtils {

    /**
     * A null collection has size 0.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        // Null and empty collections both give false.
        return size(collection) > 0;
    }
}
