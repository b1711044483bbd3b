package com.evdarex.mutualAid.utils;

import java.util.regex.Pattern;

public class ValidateUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern HTTP_URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean v_callPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * An http or https address with a host.
     */
    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url).matches();
    }
}
