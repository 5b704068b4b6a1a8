package com.dratetix.lib_common.utils

import com.dratetix.lib_common.GlobalApplication
import io.reactivex.Observable

/**
 * Reads text files from the app's assets (UTF-8).
 */
object AssetsUtil {

    /**
     * Emits the whole file once, read when subscribed (on the subscriber's scheduler); a missing
     * file ends the stream with the IOException.
     */
    fun getJsonStr(fileName: String): Observable<String> =
        Observable.fromCallable { readAsset(fileName) }

    /**
     * Reads the file at once; a missing or unreadable file gives "".
     */
    fun getJsonStr2(fileName: String): String =
        try {
            readAsset(fileName)
        } catch (e: Exception) {
            LogUtils.e("asset $fileName: ${e.message}", "AssetsUtil")
            ""
        }

    private fun readAsset(fileName: String): String =
        GlobalApplication.getContext().assets.open(fileName).use { input ->
            input.bufferedReader(Charsets.UTF_8).readText()
        }
}
