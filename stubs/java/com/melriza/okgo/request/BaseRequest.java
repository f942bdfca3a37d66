// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.request;

import com.melriza.okgo.OkGo;
import com.melriza.okgo.cache.CacheManager;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A request being built: headers, params, tag, timeouts (ms) and cache settings; execute() sends it. */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private long readTimeOut, connTimeOut, writeTimeOut;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;

    /**
     * Starts with empty headers and params and the NO_CACHE mode, unlike OkGo, whose request
     * constructor also takes the common headers, common params and default cache settings
     * registered on the OkGo instance.
     */
    protected BaseRequest(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R readTimeOut(long ms) {
        readTimeOut = ms;
        return (R) this;
    }

    public R connTimeOut(long ms) {
        connTimeOut = ms;
        return (R) this;
    }

    public R writeTimeOut(long ms) {
        writeTimeOut = ms;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** How long (ms) a stored body stays valid; -1 = never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** The url with the params appended to its query string (URL-encoded). */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return b.build();
    }

    /** Sets the method, url and body on the builder. */
    protected abstract void build(Request.Builder builder);

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        Request.Builder builder = new Request.Builder().headers(headers.build()).tag(tag);
        build(builder);
        Request request = builder.build();
        OkHttpClient client = okGo.client(readTimeOut, connTimeOut, writeTimeOut);
        final Call call = client.newCall(request);
        final String key = cacheKey != null ? cacheKey : request.url().toString();
        okGo.deliver(call, () -> callback.onBefore(this));
        // Only IF_NONE_CACHE_REQUEST reads or writes the cache in this stub; any other mode, such
        // as REQUEST_FAILED_READ_CACHE or FIRST_CACHE_THEN_REQUEST, which OkGo honours, is sent as
        // a plain request with no cache.
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            final String cached = CacheManager.INSTANCE.get(key);
            if (cached != null) {
                okGo.deliver(call, () -> {
                    callback.onCacheSuccess(cached, call);
                    callback.onAfter(cached, null);
                });
                return;
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                okGo.deliver(c, () -> {
                    callback.onError(c, null, e);
                    callback.onAfter(null, e);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    final Exception e = new IllegalStateException("HTTP " + response.code() + " " + response.message());
                    okGo.deliver(c, () -> {
                        callback.onError(c, response, e);
                        callback.onAfter(null, e);
                    });
                    return;
                }
                if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) CacheManager.INSTANCE.put(key, body, cacheTime);
                okGo.deliver(c, () -> {
                    callback.onSuccess(body, c, response);
                    callback.onAfter(body, null);
                });
            }
        });
    }
}
