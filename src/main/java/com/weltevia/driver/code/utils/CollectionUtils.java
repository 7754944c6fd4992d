/*
 * One emptiness test that also accepts null, so callers need no separate null check.
 */
package com.weltevia.driver.code.utils;

import java.util.Collection;

public class CollectionUtils {

    /**
     * True for null and for a collection without elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
