package com.valronex.common.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts (BigDecimal).
 */
public class NumberUtil {

    public static double divide(double a, double b, int scale, int roundingMode) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, roundingMode).doubleValue();
    }

    /** How many whole times b fits into a. */
    public static int divide(String a, String b) {
        return new BigDecimal(a).divide(new BigDecimal(b), 0, BigDecimal.ROUND_DOWN).intValue();
    }

    public static String add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }

    public static String multiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }

    /** The value cut (not rounded) to scale decimals. */
    public static double retainDecimals(int scale, String value) {
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /** The value shown with scale decimals, e.g. "0" as "0.00". */
    public static String upDecimals(int scale, String value) {
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static int compareTo(double a, double b) {
        return new BigDecimal(Double.toString(a)).compareTo(new BigDecimal(Double.toString(b)));
    }
}
