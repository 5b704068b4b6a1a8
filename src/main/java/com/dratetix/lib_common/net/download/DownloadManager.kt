/*
 * Downloads a file over Retrofit and OkHttp into the app cache and can resume it from a byte
 * offset kept in a local database. init(context) must run before getInstance(). downloadFile
 * resets the shared downloadInfo record and picks the target file. It then takes one of three
 * paths: it emits the saved path if the database marks the download finished, resumes from the
 * stored offset, or starts at byte 0. Progress travels from ProgressInterceptor through
 * okHttpClient's listener to whatever mProgressListener the latest downloadFile call set, so the
 * manager holds state for one download at a time.
 */
package com.dratetix.lib_common.net.download

import android.content.Context
import android.os.Environment
import android.util.Log

import com.google.gson.GsonBuilder
import com.dratetix.lib_common.entity.DownloadFileBeen
import com.dratetix.lib_common.net.download.dao.DownloadDBManager
import com.dratetix.lib_common.net.interceptor.ProgressInterceptor

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Desc OkHttp 文件下载
 */
class DownloadManager {

    /**
     * Reads mContext on first use, so any path that reaches the database before init throws on the
     * null assertion.
     */
    private val dbManager: DownloadDBManager by lazy {
        DownloadDBManager.getInstance(mContext!!)
    }

    /**
     * One record is shared by every call; downloadFile clears its fields before each download, and
     * download() updates it as bytes arrive.
     */
    private val downloadInfo: DownloadFileBeen by lazy {
        DownloadFileBeen()
    }

    /**
     * Each downloadFile call replaces this, and okHttpClient's listener reads it at every progress
     * event rather than capturing it once.
     */
    private var mProgressListener: ProgressListener? = null

    private val service: DownloadApi by lazy {
        Retrofit.Builder()
                .baseUrl("https://api.service.example/v1/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory
                        .create(GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .build().create(DownloadApi::class.java)
    }

    /**
     * The client is built once, but its interceptor forwards to mProgressListener as that field
     * stands at each call, so a later listener still receives events.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                //在这里添加ProgressInterceptor，转发下载进度
                .addInterceptor(ProgressInterceptor(object : ProgressListener {
                    override fun onProgress(progress: Long, total: Long, done: Boolean) {
                        mProgressListener?.onProgress(progress, total, done)
                    }
                }))
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
    }

    companion object {

        @Volatile
        private var instance: DownloadManager? = null
        private var mContext: Context? = null
        fun getInstance(): DownloadManager {
            if (mContext == null) {
                throw RuntimeException("未初始化！")
            }
            if (instance == null) {
                synchronized(this) {
                    if (instance == null)
                        instance = DownloadManager()
                }
            }
            return instance!!
        }

        fun init(context: Context) {
            this.mContext = context
        }

    }

    /**
     * Sends a Range header starting at offset, for example "bytes=5000-" for offset 5000. The file
     * is appended when offset > 0 and truncated at 0. The map runs on the subscribing scheduler
     * and emits the absolute path only after the whole body is written.
     */
    fun download(offset: Long, downloadUrl: String, save: File): Observable<String> {
        return service.downloadRange("bytes=$offset-", downloadUrl)
                .map { body ->
                    // Bytes already on disk count toward start, so a later resume asks for the rest.
                    downloadInfo.start = offset
                    downloadInfo.length = body.contentLength()
                    val buffer = ByteArray(2048)
                    var bytesNum: Int
                    var ips: InputStream? = null
                    var fos: FileOutputStream? = null
                    try {
                        ips = body.byteStream()
                        fos = FileOutputStream(save, offset > 0)
                        while (true) {
                            bytesNum = ips.read(buffer)
                            if (bytesNum == -1) break else {
                                fos.write(buffer, 0, bytesNum)
                                // start grows after every chunk written, so a record saved after a
                                // failure holds the number of bytes actually on disk.
                                downloadInfo.start+= bytesNum.toLong()
                                downloadInfo.finish = 0
                            }
                        }
                        fos.flush()
                        downloadInfo.finish = 1
                    } catch (e: Exception) {
                        // Errors are logged and rethrown, so the observer gets onError, and
                        // finish stays 0.
                        e.printStackTrace()
                        Log.e("DownloadManager", "异常->${e.message}")
                        throw e
                    } finally {
                        //保存断点进度
                        dbManager.saveDownloadInfo(downloadInfo)
                        try {
                            ips?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            fos?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    save.absolutePath
                }
    }

    fun downloadFile(observer: Observer<String>, downloadUrl: String, id: String, mProgressListener: ProgressListener) {
        this.mProgressListener = mProgressListener
        downloadInfo.id = id
        // The fields are cleared because the same downloadInfo object may still hold values from
        // an earlier download.
        downloadInfo.start = 0
        downloadInfo.finish = 0
        downloadInfo.length = 0
        //检测部分下载是否存在
        val sb = StringBuilder()
        //从缓存目录中取路径
        val path = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            try {
                mContext!!.externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                mContext!!.cacheDir.absolutePath
            }
        else
            mContext!!.cacheDir.absolutePath

        val mDir = File("$path${File.separator}a")
        if (!mDir.exists()) {
            mDir.mkdirs()
        }
        // The file name is id plus the extension from the last "." in downloadUrl. A URL with no "."
        // makes lastIndexOf return -1, and substring then throws.
        val saveFilePath = sb.append(mDir.absolutePath + File.separator)
                .append(File.separator)
                .append(id)
                .append(downloadUrl.substring(downloadUrl.lastIndexOf("."))).toString()
        val save = File(saveFilePath)
        // An existing file is checked against its database record: finish == 1 emits the path
        // without a request, and any other value resumes from the stored start.
        if (save.exists()) {
            //检测部分下载是否存在
            val disposable = dbManager.queryDownloadInfo(id)
                    .flatMap { info ->
                        if (info.finish == 1) Observable.create<String> { emitter ->
                            emitter.onNext(save.absolutePath)
                            emitter.onComplete()
                        } else {
                            download(info.start, downloadUrl, save)
                        }
                    }
                    .subscribeOn(Schedulers.io())
            // Work runs on the io scheduler and the observer is called on the Android main thread.
            disposable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        } else {
            // If createNewFile returns false, nothing is subscribed and the observer receives no
            // event.
            if (save.createNewFile()) {
                val disposable = download(0, downloadUrl, save)
                        .subscribeOn(Schedulers.io())
                disposable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
            }
        }

    }
}
