// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request: one HTTP call being built (URL, params, tag,
// cache settings) and run through OkHttp with the common headers, reporting to a Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final List<String[]> params = new ArrayList<>();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.add(new String[]{key, value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** How long (ms) a cached answer stays fresh; -1 keeps it for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The body to send, or null (GET). */
    protected abstract RequestBody generateBody();

    protected String urlWithQuery() {
        if (!bodyCarriesParams() && !params.isEmpty()) {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed != null) {
                HttpUrl.Builder b = parsed.newBuilder();
                for (String[] p : params) b.addQueryParameter(p[0], p[1]);
                return b.build().toString();
            }
        }
        return url;
    }

    protected boolean bodyCarriesParams() {
        return false;
    }

    /** The OkHttp request: the URL, the common headers, the tag, and the body. */
    public okhttp3.Request buildRequest(RequestBody body) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(urlWithQuery()).tag(tag);
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            b.header(h.getKey(), h.getValue());
        }
        if (body != null) b.post(body);
        return b.build();
    }

    /** Runs the call (and the cache as cacheMode asks); every callback but convertResponse runs on the main thread. */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final String key = cacheKey != null ? cacheKey : urlWithQuery();
        // DEFAULT counts as no cache here, unlike OkGo, where DEFAULT follows the HTTP cache rules
        // that the server's headers set, such as a 304 answer.
        final boolean useCache = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
                || cacheMode == CacheMode.IF_NONE_CACHE_REQUEST || cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST;
        okGo.runOnUiThread(() -> callback.onStart(this));
        final CacheManager.Entry cached = useCache ? CacheManager.getInstance().get(key, cacheTime) : null;
        if (cached != null && cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE) {
            deliverCache(callback, cached);
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                okGo.runOnUiThread(callback::onFinish);
                return;
            }
        }
        RequestBody body = generateBody();
        if (body != null) body = new ProgressBody(body, callback);
        final Call call = okGo.getOkHttpClient().newCall(buildRequest(body));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, null, e, true);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                // Every code outside 200 to 299 fails here. OkGo 3 treats only 404 and codes of
                // 500 and up as network errors, and hands other answers to convertResponse.
                if (!raw.isSuccessful()) {
                    raw.close();
                    fail(c, raw, new IOException("HTTP " + raw.code() + " " + raw.message()), true);
                    return;
                }
                try {
                    okhttp3.Response toConvert = raw;
                    byte[] bytes = null;
                    MediaType type = null;
                    if (useCache) {
                        ResponseBody rb = raw.body();
                        type = rb == null ? null : rb.contentType();
                        bytes = rb == null ? new byte[0] : rb.bytes();
                        toConvert = raw.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    }
                    T data = callback.convertResponse(toConvert);
                    if (useCache) {
                        CacheManager.getInstance().replace(key, new CacheManager.Entry(bytes,
                                type == null ? null : type.toString(), System.currentTimeMillis()));
                    }
                    Response<T> ok = Response.success(data, raw);
                    okGo.runOnUiThread(() -> {
                        callback.onSuccess(ok);
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    fail(c, raw, t, false);
                }
            }

            /** A failed call (not an answer the callback rejected) falls back to the cache when asked to. */
            private void fail(Call c, okhttp3.Response raw, Throwable e, boolean callFailed) {
                if (c.isCanceled()) {
                    okGo.runOnUiThread(callback::onFinish);
                    return;
                }
                CacheManager.Entry fallback = callFailed && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
                        ? CacheManager.getInstance().get(key, cacheTime) : null;
                if (fallback != null && deliverCache(callback, fallback)) {
                    okGo.runOnUiThread(callback::onFinish);
                    return;
                }
                Response<T> err = Response.error(raw, e);
                okGo.runOnUiThread(() -> {
                    callback.onError(err);
                    callback.onFinish();
                });
            }
        });
    }

    private boolean deliverCache(Callback<T> callback, CacheManager.Entry entry) {
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url(urlWithQuery()).build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK (cache)")
                .body(ResponseBody.create(entry.contentType == null ? null : MediaType.parse(entry.contentType), entry.body))
                .build();
        try {
            T data = callback.convertResponse(raw);
            Response<T> res = Response.success(data, raw);
            OkGo.getInstance().runOnUiThread(() -> callback.onCacheSuccess(res));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Counts the bytes written and reports them to the callback's uploadProgress. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;

        ProgressBody(RequestBody delegate, Callback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final Progress progress = new Progress();
            progress.totalSize = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.add(byteCount, System.currentTimeMillis() - start);
                    progress.status = progress.currentSize == progress.totalSize ? Progress.FINISH : Progress.LOADING;
                    final Progress snapshot = copy(progress);
                    // A snapshot is posted for every write here, whereas OkGo throttles how often
                    // it calls uploadProgress.
                    OkGo.getInstance().runOnUiThread(() -> callback.uploadProgress(snapshot));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private static Progress copy(Progress p) {
            Progress c = new Progress();
            c.totalSize = p.totalSize;
            c.currentSize = p.currentSize;
            c.fraction = p.fraction;
            c.speed = p.speed;
            c.status = p.status;
            return c;
        }
    }
}
