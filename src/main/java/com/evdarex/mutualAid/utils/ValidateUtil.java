package com.evdarex.mutualAid.utils;

import java.util.regex.Pattern;

public class ValidateUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean v_callPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
