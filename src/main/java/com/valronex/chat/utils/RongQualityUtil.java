/*
 * Maps a byte length to a quality number: 99 up to 50 KiB, otherwise NumberUtil.divide of 50.0 by
 * the whole-KiB size, times 100 and truncated.
 */
package com.valronex.chat.utils;

import android.util.Log;

import com.valronex.common.utils.NumberUtil;

public class RongQualityUtil {

    public static int getQuality(long length){
        int quality=99;
        if(length>50*1024){
            int size= (int) (length/1024);
            quality=(int)(NumberUtil.divide(50.0,size,3,1)*100);
        }
        Log.d("tag123","getQuality: quality = " + quality);
        return quality;

    }
}
