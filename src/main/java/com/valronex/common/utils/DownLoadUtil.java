/*
 * Queues a download of one URL with OkDownload at priority 1, using the URL as both the task tag
 * and the listener tag. The chain saves the task and registers the listener before restart() runs
 * it.
 */
package com.valronex.common.utils;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

public class DownLoadUtil {
    public void downLoad(String url) {
        OkDownload.request(url, OkGo.get(url))
                .priority(1)
                .save()
                .register(new DownloadListener(url) {
                    @Override
                    public void onStart(Progress progress) {
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // Progress is only logged and an error shows a short toast; the start,
                        // finish and remove callbacks do nothing, so the caller gets no completion
                        // result from here.
                        Log.d("tag", "onProgress: progress = " + progress);
                    }

                    @Override
                    public void onError(Progress progress) {
                        ToastUtils.showShort("保存出错");
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                }).restart();
    }
}
