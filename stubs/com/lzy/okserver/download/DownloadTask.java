// Stand-in for OkServer's com.lzy.okserver.download.DownloadTask: downloads one GET request's body into
// folder/fileName on a worker thread (higher priority first), reporting start, progress, error and finish
// to its registered listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>());

    public final Progress progress = new Progress();
    private final GetRequest<?> request;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private volatile Call call;
    private volatile Run current;

    public DownloadTask(String tag, GetRequest<?> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        HttpUrl url = HttpUrl.parse(request.getUrl());
        progress.fileName = url == null || url.pathSegments().isEmpty() ? tag
                : url.pathSegments().get(url.pathSegments().size() - 1);
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        if (fileName != null) progress.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        if (folder != null) progress.folder = folder;
        return this;
    }

    /** Keeps the task in OkDownload's list (it already is from request()). */
    public DownloadTask save() {
        // Does nothing in this stub, while OkServer's save() writes the task's progress into its
        // download database so the task can be restored later.
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /** Starts the download unless it is waiting or running already. */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        progress.status = Progress.WAITING;
        current = new Run();
        EXECUTOR.execute(current);
    }

    /** Stops what is running, drops what was written and downloads again from the start. */
    public synchronized void restart() {
        if (current != null) current.cancelled = true;
        if (call != null) call.cancel();
        progress.status = Progress.NONE;
        start();
    }

    private void post(final int what, final File file) {
        final Progress p = snapshot();
        OkGo.getInstance().runOnUiThread(() -> {
            // This stub never calls onRemove because it has no remove, while OkServer's remove
            // reports the removal to the registered listeners.
            for (DownloadListener l : listeners.values()) {
                if (what == Progress.WAITING) l.onStart(p);
                else if (what == Progress.LOADING) l.onProgress(p);
                else if (what == Progress.ERROR) l.onError(p);
                else if (what == Progress.FINISH) l.onFinish(file, p);
            }
        });
    }

    private Progress snapshot() {
        Progress p = new Progress();
        p.tag = progress.tag;
        p.url = progress.url;
        p.folder = progress.folder;
        p.fileName = progress.fileName;
        p.filePath = progress.filePath;
        p.fraction = progress.fraction;
        p.totalSize = progress.totalSize;
        p.currentSize = progress.currentSize;
        p.speed = progress.speed;
        p.status = progress.status;
        p.priority = progress.priority;
        p.exception = progress.exception;
        return p;
    }

    private final class Run implements Runnable, Comparable<Run> {
        volatile boolean cancelled;
        final int priority = progress.priority;

        @Override
        public int compareTo(Run o) {
            return Integer.compare(o.priority, priority);
        }

        @Override
        public void run() {
            File file = new File(progress.folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            progress.currentSize = 0;
            progress.fraction = 0;
            progress.exception = null;
            post(Progress.WAITING, null);
            try {
                Call c = OkGo.getInstance().getOkHttpClient().newCall(request.buildRequest(null));
                call = c;
                try (okhttp3.Response response = c.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    progress.totalSize = body.contentLength();
                    progress.status = Progress.LOADING;
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    long start = System.currentTimeMillis();
                    long lastPost = 0;
                    byte[] buf = new byte[8192];
                    // This stub always writes the file from its first byte, unlike OkServer, which
                    // continues a partly downloaded file with a Range request.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) return;
                            out.write(buf, 0, n);
                            long now = System.currentTimeMillis();
                            progress.add(n, now - start);
                            if (now - lastPost >= 200) {
                                lastPost = now;
                                post(Progress.LOADING, null);
                            }
                        }
                    }
                }
                if (cancelled) return;
                progress.fraction = 1f;
                progress.status = Progress.FINISH;
                post(Progress.LOADING, null);
                post(Progress.FINISH, file);
            } catch (IOException e) {
                if (cancelled) return;
                progress.status = Progress.ERROR;
                progress.exception = e;
                post(Progress.ERROR, null);
            }
        }
    }
}
