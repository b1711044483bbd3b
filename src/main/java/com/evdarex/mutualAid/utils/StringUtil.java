/*
 * True for null, empty or whitespace-only text such as "  ".
 */
package com.evdarex.mutualAid.utils;

public class StringUtil {

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
