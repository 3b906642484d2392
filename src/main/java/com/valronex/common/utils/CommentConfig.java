/*
 * Holds one mutable global flag for showing network hints, on by default.
 */
package com.valronex.common.utils;

public class CommentConfig {
    public static boolean isNetWorkHint = true;// 是否显示网络提示

}
