package com.valronex.comment.util;

/**
 * Count text under the like, dislike, comment and share icons: 9999 as is, then in units of 万 (w).
 */
public class CountUtil {

    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return (count / 1000) / 10f + "w";
    }
}
