/*
 * Wraps the Logger library so each call can name its own tag. Logger holds a global list of
 * adapters, so every method first clears that list and installs a fresh adapter for the tag, then
 * logs; that adapter stays until the next call replaces it. Plain messages use a compact format,
 * while json and xml use a format with thread info and method lines. All output is switched by the
 * isLog constant.
 */
package com.melriza.ybgjj.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogUtil {

    private static final boolean isLog=true;


    /**
     * Logger.i takes no tag, so the tag reaches the output only through the adapter installed just
     * before.
     */
    public static void i(String tag, String msg) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.i(msg);
        }
    }

    /**
     * The Throwable overloads print the message and the exception's stack trace under the tag.
     */
    public static void i(String tag, String msg, Throwable throwable) {
        if (isLog) {
            setAdapterSimple(tag);
            // Unlike the two-argument forms, the tag is also passed to Logger.log directly,
            // together with the throwable.
            Logger.log(Logger.INFO, tag, msg, throwable);
        }
    }


    public static void d(String tag, String msg) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.d(msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.log(Logger.DEBUG, tag, msg, e);
        }
    }


    public static void e(String tag, String msg) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.e(msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.log(Logger.ERROR, tag, msg, e);
        }
    }


    public static void v(String tag, String msg) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.v(msg);
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.log(Logger.VERBOSE, tag, msg, e);
        }
    }



    public static void w(String tag, String msg) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.w(msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.log(Logger.WARN, tag, msg, e);
        }
    }



    /**
     * Logs the parts of a request as five INFO lines; the last joins host and urlWithParams with
     * "?", so host "h" and "a=1" give "h?a=1".
     */
    public static void p(String tag, String host, String head, String headMd5, String params, String urlWithParams) {
        if (isLog) {
            setAdapterSimple(tag);
            Logger.i("url === " + host);
            Logger.i("head === " + head);
            Logger.i("headmd5 === " + headMd5);
            Logger.i("params === " + params);
            Logger.i("urlWithParams === " + host + "?" + urlWithParams);
        }
    }


    public static void json(String tag, String jsonString) {
        if (isLog) {
            setAdapterWithThread(tag);
                Logger.json(jsonString);
        }
    }

    public static void xml(String tag, String xmlString) {
        if (isLog) {
            setAdapterWithThread(tag);
            Logger.xml(xmlString);
        }
    }


    /**
     * Compact format: no thread line and no method stack lines above the message.
     */
    private static void setAdapterSimple(String tag){
        Logger.clearLogAdapters();
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag(tag)
                .build();

        // The override returns the parent's answer, so which priorities print is the adapter's
        // default.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return super.isLoggable(priority, tag);
            }
        });
    }

    /**
     * Used for json and xml output: adds the thread name and four method stack lines.
     */
    private static void setAdapterWithThread(String tag){
        Logger.clearLogAdapters();
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(4)
                .methodOffset(0)
                .tag(tag)
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return super.isLoggable(priority, tag);
            }
        });
    }
}
