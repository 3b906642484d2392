/*
 * Turns a whole-number metre string into a label. Values of 1000 or more are divided by 1000
 * through NumberUtil at scale 2 with ROUND_DOWN and get " km"; unparsable or decimal text returns
 * null.
 */
package com.valronex.common.utils;

import java.math.BigDecimal;

public class DistanceUtil {

    public static String showName(String distance) {
        String result = null;
        double dis;
        try {
            dis = Integer.parseInt(distance);
        } catch (Exception e) {
            return result;
        }
        if (dis >= 1000) {
            result = NumberUtil.divide(dis, (double) 1000, 2, BigDecimal.ROUND_DOWN) + " km";
        } else {
            // dis is a double, so "850" prints as "850.0 m".
            result = dis + " m";
        }
        return result;
    }
}
