/*
 * Finds the newest photos in the camera folder and in one screenshot folder by querying the media
 * store once for each folder and merging the two results. Each folder is matched by a bucket id
 * derived from its absolute path. Up to count rows are read from each query in descending
 * DATE_MODIFIED order, and the merged list is sorted newest first and cut to count. The public
 * method uses count 1, so it returns at most one image: the newer of the latest camera photo and
 * the latest screenshot.
 */
package com.valronex.chat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.valronex.chat.bean.ImgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetImgUtils {

    /**
     * 相机目录
     */
    private static final String cameraPath = "/DCIM/Camera";
    /**
     * 手机截图目录
     */
    private static final String screentShotsPath = "/DCIM/Screenshots";
    /**
     * vivo手机截屏保存的目录
     */
    private static final String vivoScreentPicturePath = "/Screenshot";
    /**
     * 截图目录
     */
    private static final String screentPicturePath = "/Pictures/Screenshots";

    /**
     * 获取相机目录和截屏目录中最新的图片
     *
     * @param count   查询数量
     */
    private static List<ImgBean> getLatestPhoto(Context context, int count) {

        String cameraAbsoluatePath = Environment.getExternalStorageDirectory().toString() + cameraPath;
        String screentShotsAbsoluatePath = getScreenshotsPath();
        final String CAMERA_IMAGE_BUCKET_ID = getBucketId(cameraAbsoluatePath);//手机相机拍摄目录 /内部储存/DCIM/Camera
        final String CAMERA_SCREENT_BUCKET_ID = getBucketId(screentShotsAbsoluatePath);//手机截屏目录

        String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        // Each bucket id goes into its own query, so the two folders are read separately.
        String[] whereArgs = {CAMERA_IMAGE_BUCKET_ID};
        String[] whereArgs2 = {CAMERA_SCREENT_BUCKET_ID};

        List<ImgBean> t = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // 获取手机相机照片目录
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections,
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        int index = 0;

        // At most count camera rows are kept here. The screenshot query has its own limit, so the
        // merged list can hold up to twice count before it is trimmed.
        while (cursor.moveToNext()) {
            //相机
            if (index >= count) {
                break;
            }
            // DATE_MODIFIED is in seconds; scaling it by 1000 gives milliseconds that can be
            // compared across both queries.
            long dateMotified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            t.add(new ImgBean(dateMotified, path));
            index++;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        Log.d("GetImgUtils", "getLatestPhoto: index = " + index);

        // 获取手机截屏目录
        Cursor cursor2 = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections,
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                whereArgs2, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        int index2 = 0;
        while (cursor2.moveToNext()) {
            if (index2 >= count) {
                break;
            }
            long dateMotified = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
            String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
            t.add(new ImgBean(dateMotified, path));
            index2++;
        }
        if (!cursor2.isClosed()) {
            cursor2.close();
        }

        // Newest first: with count 1, a camera photo at time 2000 and a screenshot at 3000 are
        // merged, sorted to [screenshot, camera], and only the screenshot is returned.
        Collections.sort(t, new Comparator<ImgBean>() {
            @Override
            public int compare(ImgBean imgBean, ImgBean t1) {
                return Long.compare(t1.mTime, imgBean.mTime);
            }
        });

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
     * 获取相机目录和截屏目录中最新的图片
     */
    public static List<ImgBean> getLatestPhoto(Context context) {
        return getLatestPhoto(context, 1);
    }

    /**
     * 根据路径获取BucketId
     */
    private static String getBucketId(String path) {
        // The id is the decimal text of the lowercased path's hashCode and is compared as a string
        // with BUCKET_ID. A path spelled any other way, for example with a trailing slash, gives a
        // different id.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * 手机截屏保存的目录
     */
    private static String getScreenshotsPath() {
        // Returns the first of /DCIM/Screenshots and /Pictures/Screenshots that exists under
        // external storage. The final /Screenshot path is returned without an existence check.
        String path = Environment.getExternalStorageDirectory().toString() + screentShotsPath;
        if (new File(path).exists()) {
            return path;
        }

        path = Environment.getExternalStorageDirectory().toString() + screentPicturePath;
        if (new File(path).exists()) {
            return path;
        }

        return Environment.getExternalStorageDirectory().toString() + vivoScreentPicturePath;
    }
}
