/*
 * Downloads a file through DownloadManager and turns its raw byte progress into a whole-number
 * percentage for DownProgressListener, while the observer receives the String result.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.net.download.DownloadManager
import com.dratetix.lib_common.net.download.ProgressListener
import com.eldatro.riskconsult.base.mvp.comment.CommentBaseModelImpl
import com.eldatro.riskconsult.mvp.contract.DownProgressListener
import com.eldatro.riskconsult.mvp.contract.PDFContract
import io.reactivex.Observer

class PDFModelImpl : CommentBaseModelImpl(), PDFContract.Model {

    override fun downloadPdf(observer: Observer<String>, path: String, id: String, downListener: DownProgressListener) {
        // The percentage is bytesRead over contentLength times 100, truncated, so 512 of 2048
        // bytes gives 25.
        DownloadManager.getInstance().downloadFile(observer, path, id, ProgressListener { bytesRead, contentLength, done ->
            val progress = ((bytesRead.toFloat() / contentLength) * 100).toInt()
            downListener.onProgress(progress, done)
        })
    }

}
