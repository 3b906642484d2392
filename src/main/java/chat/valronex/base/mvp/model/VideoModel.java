/*
 * Downloads a video from a URL through OkDownload and copies a finished file into the public
 * Downloads folder. Each downLoad call registers a listener keyed by the URL; it turns progress
 * into a whole percentage and reports success, error or removal to the caller's IRequestListener.
 * The tag and downloadTask fields hold only the most recent call, so a finished callback detaches
 * its listener only when its URL is still the latest one. saveFile does not depend on the download
 * state and takes any file, such as the one passed to loadSuccess.
 */
package chat.valronex.base.mvp.model;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class VideoModel {
    /**
     * Task from the latest downLoad call; each new call replaces it, and unRegister uses it.
     */
    private DownloadTask downloadTask;

    /**
     * URL of the latest downLoad call, which is also the key the listener was registered under.
     */
    private String tag;

    public void downLoad(final String url, final IRequestListener<File> listener) {
        LogUtils.d("downLoad: ");
        GetRequest<File> request = OkGo.<File>get(url);
        // The URL doubles as the listener key, so tag must equal the value given to
        // DownloadListener for unRegister to detach that listener.
        tag = url;
        downloadTask = OkDownload.request(url, request)
                .priority(1)
                .save()
                .register(new DownloadListener(url) {
                    @Override
                    public void onStart(Progress progress) {

                    }

                    @Override
                    public void onProgress(Progress progress) {
                        LogUtils.d("onProgress: progress  = " + progress);
                        if (listener != null) {
                            // fraction runs from 0 to 1, so 0.427 becomes 42.7 and the int cast
                            // truncates it to 42.
                            listener.loadStatus((int) (progress.fraction * 100));
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        ToastUtils.showLong("保存失败");
                        if (listener != null) {
                            listener.loadError();
                        }
                        // Detaches only when no newer downLoad call has replaced tag; a callback
                        // from an older URL leaves the current listener in place.
                        unRegisterIfCurrent(url);
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        if (listener != null) {
                            listener.loadSuccess(file);
                        }
                        unRegisterIfCurrent(url);
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        // A removed task is reported to the caller as a failure, since it yields
                        // no file.
                        if (listener != null) {
                            listener.loadError();
                        }
                        unRegisterIfCurrent(url);
                    }
                });
        downloadTask.start();
    }

    public void saveFile(File sourceFile) {
        LogUtils.d("saveFile: 保存文件" + sourceFile.getAbsolutePath());
        if (FileUtils.isFile(sourceFile)) {
            // The cached file is copied into the public Downloads folder with ".mp4" appended unless
            // it already ends so, e.g. "abc" becomes "abc.mp4".
            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sourceFile.getName().endsWith(".mp4") ? sourceFile.getName() : sourceFile.getName() + ".mp4");
            boolean copySuccess = FileUtils.copyFile(sourceFile, targetFile);
            if (copySuccess) {
                // Scanning the copied path as video/mp4 lets the media store index it, so apps
                // that list media can find it.
                MediaScannerConnection.scanFile(BaseApplication.app, new String[]{targetFile.getAbsolutePath()}, new String[]{"video/mp4"}, null);
                ToastUtils.showShort("保存成功");
            } else {
                ToastUtils.showLong("保存失败");
            }
        } else {
            ToastUtils.showLong("保存失败");
        }
    }

    public void unRegister() {
        // Returns quietly when downLoad has not run yet.
        if (downloadTask == null || tag == null) return;
        LogUtils.d("unRegister: 取消监听成功");
        downloadTask.unRegister(tag);
    }

    private void unRegisterIfCurrent(String url) {
        // The comparison is null-safe and checks against the latest URL only.
        if (url != null && url.equals(tag)) {
            unRegister();
        }
    }
}
