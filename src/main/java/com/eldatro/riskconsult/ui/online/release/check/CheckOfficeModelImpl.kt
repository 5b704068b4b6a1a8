/*
 * Downloads a remote file through DownloadApi and stores it in one fixed folder of external
 * storage, named from the MD5 of its URL plus the URL's extension. The response body is copied in
 * the map step on an io scheduler, and the saved absolute path goes to the observer passed to
 * downloadFile. getCacheDir and getCacheFile decide where the copy lands, and CheckOfficeFragment
 * computes the same file name for its check before downloading.
 */
package com.eldatro.riskconsult.ui.online.release.check

import android.os.Environment
import android.text.TextUtils
import app.text.subscribeOnMain
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.net.download.DownloadApi
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import io.reactivex.Observer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.ResponseBody

class CheckOfficeModelImpl : BaseModelImpl<DownloadApi>(),
    CheckOfficeContract.Model {
    override val api: DownloadApi by lazy {
        NetManager.getInstance().create(DownloadApi::class.java)
    }

    /**
     * An exception while writing is printed and caught, so the observer then receives an empty
     * string rather than an error; only failures of the request itself reach onError.
     */
    override fun downloadFile(observer: Observer<String>, path: String) {
        api.downloadRange(null, path)
            .map(object : Function<ResponseBody, String> {
                @Throws(Exception::class)
                override fun apply(responseBody: ResponseBody): String {
                    var input: InputStream? = null
                    var out: FileOutputStream? = null
                    var cacheFile: File? = null
                    try {
                        input = responseBody.byteStream()
                        responseBody.contentLength()

                        val dir = getCacheDir(path)
                        if (!dir.exists()) {
                            // Creates the folder chain first, since createNewFile fails when the
                            // parent directory is missing.
                            dir.mkdirs()
                        }
                        cacheFile = getCacheFile(path)
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile()
                        }
                        out = FileOutputStream(cacheFile)
                        val tempFile = cacheFile

                        // Copies in 2048-byte chunks until read returns -1; only the first len
                        // bytes of each read are written, so a short final chunk adds no stale
                        // bytes.
                        val buffer = ByteArray(2048)
                        var len: Int = 0
                        while (input.read(buffer).also { len = it } != -1) {
                            out.write(buffer, 0, len)
                        }
                        out.flush()
                        return tempFile.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Each stream is closed in its own try so that a failing close of one
                        // still lets the other be closed.
                        try {
                            input?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            out?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return ""
                }
            })
            .subscribeOn(Schedulers.io())
            .subscribeOnMain(observer)
    }

    /**
     * Ignores path, so every download shares this one folder.
     */
    fun getCacheDir(path: String): File {
        val filePath = "${Environment.getExternalStorageDirectory().absolutePath}/007/"
        return File(filePath)
    }

    /**
     * The name depends only on the URL, so downloading the same URL again overwrites the same
     * file; if MD5 is unavailable the URL's hashCode in decimal is used instead, and a URL without
     * a '.' gives a name ending in a bare dot.
     */
    fun getCacheFile(path: String): File {
        val filePath = "${Environment.getExternalStorageDirectory().absolutePath}/007/${
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(path.toByteArray())
            val bb = md.digest()
            val sb = StringBuilder()
            for (b in bb) {
                val i = 0xff and b.toInt()
                val s = Integer.toHexString(i)
                if (s.length == 1) {
                    sb.append("0")
                }
                sb.append(s)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            path.hashCode().toString()
        }
        }.${
        if (!TextUtils.isEmpty(path)) {
            val index = path.lastIndexOf('.')
            var exName = if (index > -1) {
                path.substring(index + 1)
            } else {
                ""
            }
            exName
        } else {
            ""
        }
        }"
        return File(filePath)
    }
}
