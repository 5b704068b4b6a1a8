/*
 * Wraps a ResponseBody so that every read through source() reports the running byte count to
 * progressListener. contentLength and contentType come straight from the wrapped body. The
 * forwarding source is created on the first call and cached, so the count carries across repeated
 * source() calls.
 */
package com.dratetix.lib_common.net.download

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

internal class ProgressResponseBody(val responseBody: ResponseBody, val progressListener: ProgressListener) : ResponseBody() {
    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    private var source:BufferedSource? = null

    override fun source(): BufferedSource {
        if (source == null) {
            source = (object : ForwardingSource(responseBody.source()) {
                var totalBytesRead = 0L

                // Reads of 2048 and then 1000 bytes, followed by end of stream, report 2048, then
                // 3048, then 3048 again with done = true. The total passed along is whatever the
                // wrapped body gives as its length.
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // read() 返回读取的字节数，如果读取完成返回-1
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    progressListener.onProgress(totalBytesRead,responseBody.contentLength(),bytesRead == -1L)
                    return bytesRead
                }
            }).buffer()
        }
        return source!!
    }
}
