package com.dratetix.lib_common.net.interceptor

import com.dratetix.lib_common.net.download.ProgressListener
import com.dratetix.lib_common.net.download.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Wraps each response body so that reading it reports progress to the listener.
 */
class ProgressInterceptor(private val listener: ProgressListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        return response.newBuilder()
            .body(ProgressResponseBody(body, listener))
            .build()
    }
}
