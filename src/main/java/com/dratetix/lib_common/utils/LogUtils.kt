package com.dratetix.lib_common.utils

import android.util.Log

/**
 * 日志工具：message first, tag second. setDebug(false) silences every level.
 */
object LogUtils {

    private var debug = true

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun e(msg: String?, tag: String = "LogUtils") {
        if (debug) Log.e(tag, msg ?: "null")
    }

    fun d(msg: String?, tag: String) {
        if (debug) Log.d(tag, msg ?: "null")
    }

    fun i(msg: String?, tag: String) {
        if (debug) Log.i(tag, msg ?: "null")
    }
}
