/*
 * Null-tolerant list helpers: a null list counts as empty, and a null iterable becomes an empty
 * one so for-each loops can run over it.
 */
package app.util3;

import java.util.Collections;
import java.util.List;

public class CollectionUtils {
    public static <T> Iterable<T> nonNullIterable(Iterable<T> iterable) {
        return iterable == null
                ? Collections.<T>emptyList()
                : iterable;
    }

    public static boolean isEmpty(List<?> list) {
        return !isNotEmpty(list);
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static void removeNulls(List<Object> l){
        // Removes every null element, not just the first.
        l.removeAll(Collections.singleton(null));
    }
}
