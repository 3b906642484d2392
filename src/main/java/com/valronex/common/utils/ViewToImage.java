/*
 * Renders a View into a white-backed bitmap, writes it as a PNG file and passes the file, or null
 * on failure, to an OnImageChangener callback. viewSaveToImage drives the steps and
 * loadBitmapFromView does the drawing. When asked, notifyLocalImage has the media scanner index
 * the file and shows a toast.
 */
package com.valronex.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.view.View;

import com.valronex.common.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewToImage {

    public interface OnImageChangener {
        void change(File file);
    }

    /**
     * savePathDir 保存的文件夹 notifiy 保存文件后是否通知相册更新
     */
    public void viewSaveToImage(View view, File savePathDir, String saveFilePath,
                                OnImageChangener changener, boolean notifiy) {
        //设置缓存
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        //获取缓存
        Bitmap bitmap = loadBitmapFromView(view);
        File f = null;
        FileOutputStream fos = null;
        try {
            //将bitmap保存为本地png
            f = new File(savePathDir, saveFilePath);
            fos = new FileOutputStream(f);
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (notifiy) {
                notifyLocalImage(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing directory making the stream fail to open, reaches the
            // callback as a null file.
            f = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        //清除缓存
        view.destroyDrawingCache();
        // The callback runs on every call, whether the save succeeded or not, and only after the
        // drawing cache is destroyed.
        if (changener != null)
            changener.change(f);

    }

    /**
     * 获取view bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        // A view that has not been laid out yet falls back to the full screen size. For example, a
        // 1080x1920 screen gives an ARGB_8888 bitmap of 1080*1920*4 = 8,294,400 bytes.
        if (w <= 0 || h <= 0) {
            w = CommonUtils.getScreenWidth();
            h = CommonUtils.getScreenHeight();
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // 如果不设置canvas画布为白色，则生成透明
        c.drawColor(Color.WHITE);
        // Lays the view out at exactly w by h from its current top-left corner before drawing, so
        // an unmeasured view is drawn at screen size.
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.draw(c);

        return bmp;
    }

    private void notifyLocalImage(File filePath) {
        // The success toast ("saved to local album") is shown only if the file exists after
        // writing. Otherwise the failure toast ("failed to save image") is shown.
        if (filePath != null && filePath.exists()) {
            MediaScannerConnection.scanFile(BaseApplication.app,
                    new String[]{filePath.getAbsolutePath()},
                    new String[]{"image/jpeg", "image/png", "image/webp"}, null);
            ToastUtils.showShort("已保存到本地相册");
        } else {
            ToastUtils.showShort("保存图片失败");
        }
    }
}
