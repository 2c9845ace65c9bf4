/*
 * Look-up helpers that treat a null array, list or iterable as empty instead of throwing; contains
 * is built on indexOf.
 */
package com.selnoren.common.util;

import java.util.List;

/**
 * Null-safe array and list look-ups.
 */
public class ArrayUtils {

    // exact, case-sensitive match
    public static boolean contains(String[] array, String s) {
        return indexOf(array, s) >= 0;
    }

    // -1 when absent
    public static int indexOf(String[] array, String s) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // A null element matches only a null s; otherwise equals decides, so for {"a",
                // null}, indexOf(null) gives 1.
                if (array[i] == null ? s == null : array[i].equals(s)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // null when i is outside the list
    public static String safeGet(List<String> list, int i) {
        if (list == null || i < 0 || i >= list.size()) {
            return null;
        }
        return list.get(i);
    }

    // true for null or nothing to iterate
    public static boolean isEmpty(Iterable<?> iterable) {
        return iterable == null || !iterable.iterator().hasNext();
    }
}
