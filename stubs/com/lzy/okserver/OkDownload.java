// Stand-in for OkServer's com.lzy.okserver.OkDownload: the download manager, one DownloadTask per tag.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task under tag, made for this request when there is none yet. */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        return INSTANCE.tasks.computeIfAbsent(tag, t -> new DownloadTask(t, request));
    }

    public boolean hasTask(String tag) {
        return tasks.containsKey(tag);
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    /** Forgets the task, so the next request() under its tag makes a new one. */
    public DownloadTask removeTask(String tag) {
        return tasks.remove(tag);
    }
}
