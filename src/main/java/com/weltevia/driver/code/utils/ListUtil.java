/*
 * Emptiness check for lists that also accepts null, by the same rule as CollectionUtils.isEmpty.
 */
package com.weltevia.driver.code.utils;

import java.util.List;

public class ListUtil {

    /**
     * True for null and for a list without elements.
     */
    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
