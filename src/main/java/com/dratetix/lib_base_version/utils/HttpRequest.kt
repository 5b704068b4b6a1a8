package com.dratetix.lib_base_version.utils

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Plain blocking HTTP for the version check; call it off the main thread.
 */
object HttpRequest {

    /**
     * GETs url with params appended as a URL-encoded query and returns the body (UTF-8).
     * A status other than 2xx throws an IOException.
     */
    fun get(url: String, params: HashMap<String, String>?): String {
        val query = params.orEmpty().entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val full = when {
            query.isEmpty() -> url
            url.contains("?") -> "$url&$query"
            else -> "$url?$query"
        }
        val connection = URL(full).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val code = connection.responseCode
            if (code !in 200..299) {
                throw java.io.IOException("HTTP $code for $full")
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
