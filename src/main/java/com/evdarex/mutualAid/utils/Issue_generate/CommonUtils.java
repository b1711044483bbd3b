package com.evdarex.mutualAid.utils.Issue_generate;

/**
 * Number helpers for building issue numbers.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Left-pads n with zeros to at least digits characters: formatNumber(3, 7) gives "007".
     * A number that is already longer is returned whole.
     */
    public static String formatNumber(int digits, int n) {
        String text = String.valueOf(Math.abs(n));
        StringBuilder sb = new StringBuilder();
        if (n < 0) {
            sb.append('-');
        }
        for (int i = text.length(); i < digits; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }
}
