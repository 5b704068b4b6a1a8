// Stand-in for Tencent LiteAV (com.tencent.liteav.basic.log.TXCLog): SDK logging, here to android.util.Log.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    public static final int LOG_VERBOSE = 0;
    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_WARNING = 3;
    public static final int LOG_ERROR = 4;

    public static void log(int level, String tag, String msg) {
        switch (level) {
            case LOG_VERBOSE: Log.v(tag, msg); break;
            case LOG_DEBUG: Log.d(tag, msg); break;
            case LOG_INFO: Log.i(tag, msg); break;
            case LOG_WARNING: Log.w(tag, msg); break;
            default: Log.e(tag, msg); break;
        }
    }

    public static void i(String tag, String msg) {
        log(LOG_INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LOG_DEBUG, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LOG_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LOG_ERROR, tag, msg);
    }
}
