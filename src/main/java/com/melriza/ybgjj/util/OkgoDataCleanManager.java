/*
 * Measures and empties the app's cache directory. getFolderSize adds up file lengths recursively,
 * and getFormatSize turns the byte count into a string with two decimals. deleteContents removes
 * everything inside the directory but keeps the directory itself.
 */
package com.melriza.ybgjj.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** 应用缓存目录（含 OkGo 的缓存，在其下的 okgo 中）的大小与清除 */
public class OkgoDataCleanManager {

    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getFolderSize(context.getCacheDir()));
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // A directory that cannot be listed counts as 0 bytes.
        if (files != null) for (File f : files) size += getFolderSize(f);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children go first because File.delete does not remove a directory that still has
            // entries; failed deletes are ignored.
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    /** 如 0K、12.5KB、3.2MB */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Anything below 1024 bytes shows as "0K".
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Example: 3,355,443 bytes is 3276.8 KB, which becomes 3.19999 MB and prints as "3.20MB".
        // TB is the largest unit.
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
