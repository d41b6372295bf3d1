/*
 * Stand-in for Play services' CollectionUtils, which no registry here serves.
 */
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
