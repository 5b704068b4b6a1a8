/*
 * Download callback that only logs: completion ignores the uri, and progress logs current but not
 * total.
 */
package com.eldatro.riskconsult.ui.dialog

import android.net.Uri
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.utils.DownloadHelper

class VersionDownloadCallback : DownloadHelper.OnDownloadCallback {

    override fun onDownloadComplete(uri:Uri?) {
        LogUtils.e("onDownloadFinish", "VersionDialog")
    }

    override fun onProgress(current: Int, total: Int) {
        LogUtils.e("onDownloading->$current", "VersionDialog")
    }

}
