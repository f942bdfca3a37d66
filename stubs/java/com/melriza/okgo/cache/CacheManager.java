// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.cache;

import com.melriza.okgo.OkGo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Cached bodies, one file per key in the app's cache dir (getCacheDir()/okgo), so clearing the
 * app's internal cache clears them too. A file holds the expiry time (ms, -1 = never) on its
 * first line and the body after it.
 */
public enum CacheManager {
    INSTANCE;

    private File dir() {
        File dir = new File(OkGo.getContext().getCacheDir(), "okgo");
        dir.mkdirs();
        return dir;
    }

    private File file(String key) {
        try {
            return new File(dir(), URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body stored under key, or null when there is none or it has expired (then it is removed). */
    public synchronized String get(String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        try {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            int nl = s.indexOf('\n');
            long expires = Long.parseLong(s.substring(0, nl));
            if (expires != -1 && expires < System.currentTimeMillis()) {
                f.delete();
                return null;
            }
            return s.substring(nl + 1);
        } catch (IOException | RuntimeException e) {
            f.delete();
            return null;
        }
    }

    /** Stores body under key for cacheTime ms (-1 = never expires). */
    public synchronized void put(String key, String body, long cacheTime) {
        long expires = cacheTime < 0 ? -1 : System.currentTimeMillis() + cacheTime;
        try {
            Files.write(file(key).toPath(), (expires + "\n" + body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // an entry that cannot be written is simply not cached
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
