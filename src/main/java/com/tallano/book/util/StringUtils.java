/*
 * Static string helpers: a blank test that treats null as blank, and a plain concatenation of the
 * given parts with nothing added between them.
 */
package com.tallano.book.util;

public abstract class StringUtils {
    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String string) {
        // trim() removes the leading and trailing whitespace, so both " " and "\t" count as blank.
        return string == null || string.trim().length() == 0;
    }

    /**
     * Joins the parts with no separator; callers pass their own separators as parts.
     */
    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
