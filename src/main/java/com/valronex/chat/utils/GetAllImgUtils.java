/*
 * Reads the newest JPEG and PNG images from the external media store and returns them newest first
 * as ImgBeans, each holding a modification time in milliseconds and a file path. The private
 * method queries with a MIME-type filter in descending DATE_MODIFIED order, copies at most count
 * rows, then sorts and trims again. The public entry point fixes count at 1, so it yields at most
 * one image.
 */
package com.valronex.chat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valronex.chat.bean.ImgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetAllImgUtils {

    /**
     * 获取手机本地所有最新图片
     *
     * @param count   查询数量
     */
    private static List<ImgBean> getLatestPhoto(Context context, int count) {

        String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        String[] whereArgs = {"image/jpeg", "image/png"};
        List<ImgBean> t = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        // 仅查询jpeg和png的图片，并且按最新修改时间排序
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        int index = 0;
        while (cursor.moveToNext()) {
            // This stops once count rows are taken; with count 0 the list stays empty.
            if (index >= count) {
                break;
            }
            // DATE_MODIFIED is stored in seconds, so it is multiplied by 1000 to get milliseconds.
            long dateMotified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            t.add(new ImgBean(dateMotified, path));
            index++;
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        // The comparator compares t1 before imgBean, which puts larger times first.
        Collections.sort(t, new Comparator<ImgBean>() {
            @Override
            public int compare(ImgBean imgBean, ImgBean t1) {
                return Long.compare(t1.mTime, imgBean.mTime);
            }
        });

        // The list already holds at most count items, so this copy keeps every element in sorted
        // order.
        List<ImgBean> newImgBeans = new ArrayList<>();
        int index1 = 0;
        for (ImgBean imgBean : t) {
            if (index1 >= count) {
                break;
            }
            newImgBeans.add(imgBean);
            index1++;
        }
        return newImgBeans;
    }

    /**
     * 获取手机本地所有最新图片
     */
    public static List<ImgBean> getLatestPhoto(Context context) {
        return getLatestPhoto(context, 1);
    }
}
