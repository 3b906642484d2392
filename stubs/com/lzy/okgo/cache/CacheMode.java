// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode: when a request reads and writes its cached answer.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache. */
    DEFAULT,
    /** No cache. */
    NO_CACHE,
    /** Ask the server; when that fails, answer from the cache. */
    REQUEST_FAILED_READ_CACHE,
    /** Answer from the cache while it is fresh; else ask the server. */
    IF_NONE_CACHE_REQUEST,
    /** Answer from the cache first, then ask the server too. */
    FIRST_CACHE_THEN_REQUEST
}
