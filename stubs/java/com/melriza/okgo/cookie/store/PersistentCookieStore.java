// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.melriza.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in the app's SharedPreferences ("okgo_cookie", one entry per name@domain+path,
 * in Set-Cookie form), so they outlive the process; expired cookies are dropped.
 */
public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie c : cookies) {
            if (c.expiresAt() < now) editor.remove(key(c));
            else editor.putString(key(c), c.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String k = e.getKey();
            HttpUrl origin = HttpUrl.parse("https://" + k.substring(k.lastIndexOf('@') + 1));
            Cookie c = origin == null ? null : Cookie.parse(origin, String.valueOf(e.getValue()));
            if (c == null || c.expiresAt() < now) editor.remove(k);
            else if (c.matches(url)) result.add(c);
        }
        editor.apply();
        return result;
    }
}
