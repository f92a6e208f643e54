package com.melvonix.alltiku.util;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * Full-width characters to half-width (全角转半角): the ideographic space becomes a space,
     * and U+FF01..U+FF5E become ASCII '!'..'~'.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
