// Stand-in for OkGo 3's com.lzy.okgo.model.Progress: the state of an upload or a download.
package com.lzy.okgo.model;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public long speed;
    public int status = NONE;
    public int priority;
    public Throwable exception;

    /** Adds bytes just moved and recomputes the fraction (0 to 1) when the total is known. */
    public void add(long bytes, long elapsedMs) {
        currentSize += bytes;
        if (totalSize > 0) fraction = Math.min(1f, currentSize * 1f / totalSize);
        if (elapsedMs > 0) speed = currentSize * 1000 / elapsedMs;
    }
}
