// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melriza.okgo.request.GetRequest;
import com.melriza.okgo.request.PostRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/** Holds the shared OkHttpClient (one dispatcher for every request), the app context and the main-thread handler. */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private static Context context;
    private static Handler handler;
    private volatile CookieJar cookieStore = CookieJar.NO_COOKIES;
    private final OkHttpClient client;

    private OkGo() {
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.saveFromResponse(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieStore.loadForRequest(url);
            }
        }).build();
    }

    public static void init(Application app) {
        context = app.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Cookies of every later request are loaded from and saved to this store. */
    public OkGo setCookieStore(CookieJar store) {
        cookieStore = store;
        return this;
    }

    /** The shared client, or a copy with the given timeouts (ms, 0 = keep) that still shares its dispatcher. */
    public OkHttpClient client(long readTimeOut, long connTimeOut, long writeTimeOut) {
        if (readTimeOut <= 0 && connTimeOut <= 0 && writeTimeOut <= 0) return client;
        OkHttpClient.Builder b = client.newBuilder();
        if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        return b.build();
    }

    /** Runs r on the main thread unless the call has been cancelled by then. */
    public void deliver(final Call call, final Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (!call.isCanceled()) r.run();
        });
    }

    /** Cancels the queued and running calls with this tag; their callbacks are not delivered. */
    public void cancelTag(Object tag) {
        for (Call c : client.dispatcher().queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : client.dispatcher().runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }
}
