package com.melvonix.alltiku.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of query values.
 */
public class UrlUtil {

    /**
     * The text URL-encoded in UTF-8.
     */
    public static String getURLEncoderString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
