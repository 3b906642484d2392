// Stand-in for OkGo 3's com.lzy.okgo.db.CacheManager: the store of cached answers (kept in memory), by cache key.
package com.lzy.okgo.db;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    /** One cached answer: the raw body, its content type and when it was saved. */
    public static class Entry {
        public final byte[] body;
        public final String contentType;
        public final long savedAt;

        public Entry(byte[] body, String contentType, long savedAt) {
            this.body = body;
            this.contentType = contentType;
            this.savedAt = savedAt;
        }
    }

    private static final CacheManager INSTANCE = new CacheManager();
    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The entry for key, or null when there is none or it is older than cacheTime ms (-1: never stale). */
    public Entry get(String key, long cacheTime) {
        Entry e = key == null ? null : entries.get(key);
        if (e != null && cacheTime >= 0 && System.currentTimeMillis() - e.savedAt > cacheTime) return null;
        return e;
    }

    public void replace(String key, Entry entry) {
        if (key != null) entries.put(key, entry);
    }

    public boolean clear() {
        entries.clear();
        return true;
    }
}
