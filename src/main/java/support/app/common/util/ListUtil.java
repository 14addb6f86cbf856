/*
 * Tells whether a collection is empty, counting null as empty.
 */
package support.app.common.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
