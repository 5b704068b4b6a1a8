/*
 * Checks a server for a newer app version, downloads the APK into the app's external files
 * directory and hands it to the system package installer. A Builder carries the context, request
 * settings, listeners and installed version code into UpdateHelper. The check task compares the
 * fetched version with that code and shows an update dialog, and confirming the dialog starts the
 * download task. The download task streams the file on a background thread and posts progress and
 * completion messages to a Handler, which updates one shared notification and then either installs
 * at once or leaves a tap-to-install notification. One isDownloading flag, raised and cleared by
 * both tasks, blocks download() while either task runs, and cacheMap passes the saved APK path
 * from the download to installApk.
 */
package com.dratetix.lib_base_version

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_base_version.listener.OnMessageListener
import com.dratetix.lib_base_version.listener.OnUpdateListener
import com.dratetix.lib_base_version.ui.VersionUpdateDialog
import com.dratetix.lib_base_version.utils.HttpRequest
import com.dratetix.lib_base_version.utils.JSONHandler

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap

/**
 * 文件描述: 版本升级辅助
 */
class UpdateHelper(private val builder: Builder) {
    /**
     * Raised in both tasks' onPreExecute and cleared in their onPostExecute. AsyncTask runs those
     * callbacks on the main thread, so download() reads the flag on that same thread.
     */
    private var isDownloading = false

    /**
     * 版本升级自定义 builder
     */
    class Builder(val context: Context) {
        /**
         * Endpoint queried by the check task; it must be non-null once that task passes its URL
         * test, because it is dereferenced with !!.
         */
        var url: String? = null
        var updateInfo: UpdateInfo? = null
        var params: HashMap<String, String>? = null
        var messageListener: OnMessageListener? = null
        var updateListener: OnUpdateListener? = null
        /**
         * Installed version; an update is offered only when the fetched version is strictly
         * greater.
         */
        var versionCode = 0
        /**
         * Chooses how check results are reported: true shows a toast, false passes the text to
         * messageListener if one is set.
         */
        var isShowToast = true

        /**
         * Setters return the same Builder so calls can be chained before build(); the other fields
         * are assigned as properties.
         */
        fun setUpdateListener(updateListener: OnUpdateListener): Builder {
            this.updateListener = updateListener
            return this
        }

        /**
         * The helper keeps this Builder by reference, so running tasks see later changes to its
         * properties.
         */
        fun build(): UpdateHelper {
            return UpdateHelper(this)
        }

        fun setUpdateInfo(updateInfo: UpdateInfo): Builder {
            this.updateInfo = updateInfo
            return this
        }
    }

    /**
     * 开始下载
     */
    fun download() {
        // While a check or download runs, the call only reports the busy state: through
        // messageListener if set, otherwise as a toast.
        if (isDownloading) {
            if (builder.messageListener != null) {
                builder.messageListener!!.onMessage("正在下载")
            } else {
                Toast.makeText(builder.context, "正在下载", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (builder.updateInfo == null) {
            if (builder.messageListener != null) {
                builder.messageListener!!.onMessage("没有更新信息！")
            }
        }
        // onPreExecute of the task raises isDownloading before the background work begins.
        AsyncDownLoad().execute(builder.updateInfo)
    }

    /**
     * 展示更新弹窗
     */
    private fun showUpdateDialog(info: UpdateInfo) {
        // Confirming the dialog starts a download of exactly the info the check produced.
        val dialog = VersionUpdateDialog(builder.context, info.content) {
            AsyncDownLoad().execute(info)
        }
        dialog.show()
    }

    /**
     * 异步检测版本更新
     */
    @SuppressLint("StaticFieldLeak")
    private inner class AsyncCheckNew :
        AsyncTask<String?, Int, UpdateInfo?>() {
        /**
         * Marks the helper busy for the whole check, so download() refuses to start, and calls
         * onStart before any work.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            isDownloading = true
            if (builder.updateListener != null) {
                builder.updateListener!!.onStart()
            }
        }

        /**
         * Returns null, later reported as a failed check, when no argument is given or the first
         * one is not an http or https address. Only the argument's format is tested here; the
         * request itself uses builder.url and builder.params.
         */
        override fun doInBackground(vararg strings: String?): UpdateInfo? {
            if (strings.isEmpty()) {
                return null
            }
            val url = strings[0]
            return if (!isValidUrl(url)) {
                null
            } else try {
                JSONHandler.parse(HttpRequest.get(builder.url!!, builder.params))
            } catch (e: Exception) {
                // Network and parse errors also end as null, the same result as a rejected URL.
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(info: UpdateInfo?) {
            super.onPostExecute(info)
            if (info != null) {
                // Strict comparison: with versionCode 4, a server version of 5 opens the dialog,
                // while 4 or 3 counts as already current.
                if (info.version > builder.versionCode) {
                    // Need Update
                    showUpdateDialog(info)
                } else {
                    // Dont Need Update
                    if (builder.isShowToast) {
                        Toast.makeText(
                            builder.context,
                            "当前已是最新版",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if (builder.messageListener != null) {
                            builder.messageListener!!.onMessage("当前已是最新版")
                        }
                    }
                }
            } else {
                // Check Failed
                if (builder.isShowToast) {
                    Toast.makeText(
                        builder.context,
                        "检查更新失败",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (builder.messageListener != null) {
                        builder.messageListener!!.onMessage("检查更新失败")
                    }
                }
            }
            isDownloading = false
        }
    }

    /**
     * 异步下载
     */
    private inner class AsyncDownLoad :
        AsyncTask<UpdateInfo?, Int, UpdateInfo?>() {
        /**
         * Last percentage reported. Starting at -1 means the first computed value always differs
         * and is reported.
         */
        private var progress = -1

        override fun onPreExecute() {
            super.onPreExecute()
            // Unlike the check task, this does not call onStart; it only blocks further download()
            // calls.
            isDownloading = true
        }

        override fun doInBackground(vararg params: UpdateInfo?): UpdateInfo? {
            // Only the first argument is used. A null info goes straight to a null result, which
            // onPostExecute reports as a failure.
            val info = params[0]
            var urlConnection: HttpURLConnection? = null
            var fos: FileOutputStream? = null
            var input: InputStream? = null
            if (info != null) {
                try {
                    val url = URL(info.downloadUrl)
                    urlConnection = url.openConnection() as HttpURLConnection
                    // Asks for an uncompressed body so contentLength counts the same bytes the
                    // loop below reads.
                    urlConnection.setRequestProperty("Accept-Encoding", "identity")
                    // Any status other than 200 falls through to the null result without creating
                    // a file.
                    if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                        input = urlConnection.inputStream
                        val totalLength = urlConnection.contentLength

                        // File name
                        val fileName: String =
                            info.appName + info.versionName + ".apk"
                        // Create file
                        val apkPath =
                            apkDirPath + File.separator + info.appName + File.separator + fileName
                        // The path is built from the appName and versionName that the server
                        // sends. If the canonical path would lie outside apkDirPath, for example
                        // because appName contains ../, the download stops with null.
                        if (!isInsideDir(apkDirPath, apkPath)) {
                            return null
                        }
                        // Recorded before writing starts, so installApk and the completion handler
                        // can find the path later.
                        cacheMap[appNameKey] = info.appName
                        cacheMap[apkPathKey] = apkPath
                        val appDir = File(
                            apkDirPath + File.separator + info.appName
                        )
                        if (!appDir.exists()) {
                            appDir.mkdirs()
                        }
                        val apkFile = File(appDir, fileName)
                        // Any earlier file with the same name is removed, so each download writes
                        // a fresh file.
                        if (apkFile.exists()) {
                            apkFile.delete()
                        }
                        Log.e("UpdateHelper", "file->" + apkFile.absolutePath)
                        fos = FileOutputStream(apkFile)
                        var bytesRead: Int
                        val buffer = ByteArray(1024)
                        var curLength = 0
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            fos.write(buffer, 0, bytesRead)
                            curLength += bytesRead
                            // Whole percent of bytes received so far: 512 of 2048 bytes gives
                            // 512/2048*100 = 25.
                            val progress =
                                (curLength.toFloat() / totalLength * 100).toInt()
                            // A message is posted only when the percent changes, so there is at
                            // most one post per percent step. onProgress is called here on the
                            // background thread, while notification updates go through the
                            // handler.
                            if (progress != this.progress) {
                                handler.obtainMessage(
                                    ProgressNotification,
                                    progress,
                                    -1,
                                    params[0]
                                ).sendToTarget()
                                if (builder.updateListener != null) {
                                    builder.updateListener!!.onProgress(progress)
                                }
                            }
                            this.progress = progress
                        }
                        // Returning info signals success, and onPostExecute then posts
                        // CompleteDownload with it.
                        return info
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return null
            }
            return null
        }

        /**
         * On success, CompleteDownload is posted and onComplete is called. On failure, an update
         * listener receives onError. Without a listener, isShowToast true passes the text to
         * messageListener when one is set, and false shows a toast.
         */
        override fun onPostExecute(info: UpdateInfo?) {
            super.onPostExecute(info)
            if (info != null) {
                handler.obtainMessage(CompleteDownload, info).sendToTarget()
                if (builder.updateListener != null) {
                    builder.updateListener?.onComplete()
                }
            } else if (builder.updateListener != null) {
                builder.updateListener?.onError()
            } else if (builder.isShowToast) {
                if (builder.messageListener != null) {
                    builder.messageListener?.onMessage("下载失败")
                }
            } else {
                Toast.makeText(
                    builder.context,
                    "下载失败",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Cleared after reporting so that a new download() can start.
            isDownloading = false
        }
    }

    /**
     * 显示进度通知用户
     *
     * @param info     版本更新信息
     * @param progress 进度
     */
    private fun showProgressNotification(info: UpdateInfo, progress: Int) {
        // A progress of 42 gives the text "42%".
        val text = StringBuffer().append(progress).append("%").toString()
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 before this
        // one is attached.
        val pendingIntent =
            PendingIntent.getActivity(
                builder.context, 0, Intent(),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        // notificationBuilder is shared with the completion handler, so values set here, such as
        // the progress bar, stay on it afterwards.
        builder.apply {
            notificationBuilder.setContentTitle(info.appName + info.versionName)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setContentText(text)
            // Maximum 100 with determinate progress, matching the percentage computed in the
            // download loop.
            notificationBuilder.setProgress(100, progress, false)
        }
        // From Android O every notification needs a channel. The channel is created on each call
        // with the same id and values, and repeated creation does nothing new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "17330" //随便指定一种id但要确保唯一
            val channelName = "download_channel"
            val importance = NotificationManager.IMPORTANCE_LOW
            createNotificationChannel(channelId, channelName, importance)
            notificationBuilder.setChannelId(channelId)
        }
        // Reusing notificationId replaces the previous notification, so progress updates in place
        // and installApk can cancel it.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Lights and launcher badges are turned off for the download channel.
     */
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel =
            NotificationChannel(channelId, channelName, importance)
        channel.enableLights(false) //是否开启指示灯
        channel.setShowBadge(false) // 是否在久按桌面图标时显示此渠道的通知
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The listener is told first, even when no path is recorded. With no path in cacheMap, nothing
     * else happens.
     */
    fun installApk() {
        if (builder.updateListener != null) {
            builder.updateListener?.onBeforeInstall()
        }
        val path = cacheMap[apkPathKey]
        if (null != path) {
            val uri = getApkUri(builder.context, path)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // 设置Intent的标志位，允许应用程序以新的任务（task）运行
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // 设置Intent的标志位，授予对Uri（资源标识符）的读取权限
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // 设置Intent的数据和类型，将安装APK的URI和MIME类型设置为Intent的数据和类型
                setDataAndType(uri, "application/vnd.android.package-archive")
            }
            // NEW_TASK lets the installer start from a non-activity context; the download
            // notification is removed afterwards.
            builder.context.startActivity(intent)
            notificationManager.cancel(notificationId)
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds
     * UpdateHelper, so messages posted from the download thread are handled on that thread.
     */
    private val handler =
        @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    ProgressNotification -> {
                        val info = msg.obj
                        // arg1 carries the percent and obj carries the UpdateInfo; any other
                        // payload is ignored.
                        if (info is UpdateInfo) {
                            showProgressNotification(info, msg.arg1)
                        }
                    }
                    CompleteDownload -> {
                        val info = msg.obj
                        if (info is UpdateInfo) {
                            // Auto-install and forced updates open the installer at once;
                            // otherwise the user taps a notification to install.
                            if (info.asAutoInstall == 1
                                || info.asForce == 1
                            ) {
                                installApk()
                            } else {
                                // Without a recorded path there is nothing to install, so the
                                // message is dropped.
                                val path =
                                    cacheMap[apkPathKey] ?: return
                                notificationBuilder
                                    .setSmallIcon(
                                        builder.context
                                            .applicationInfo.icon
                                    )
                                    .setContentTitle(cacheMap[appNameKey])
                                    .setContentText("下载完成，点击安装")
                                    .setTicker("任务下载完成")
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    val uri = getApkUri(builder.context, path)
                                    setDataAndType(uri, "application/vnd.android.package-archive")
                                }
                                // Unlike the progress notification, this PendingIntent carries the
                                // install intent, so tapping it opens the installer with read
                                // access to the URI.
                                val pendingIntent =
                                    PendingIntent.getActivity(
                                        builder.context, 0, intent,
                                        PendingIntent.FLAG_IMMUTABLE
                                    )
                                notificationBuilder.setContentIntent(pendingIntent)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val CHANNEL_ID = "17330"
                                    val channelName = "download_channel"
                                    val importance = NotificationManager.IMPORTANCE_LOW
                                    createNotificationChannel(CHANNEL_ID, channelName, importance)
                                    notificationBuilder.setChannelId(CHANNEL_ID)
                                }
                                notificationManager.notify(
                                    notificationId,
                                    notificationBuilder.build()
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * Check the URL
     *
     * @param url The URL to be detected
     * @return True is valid
     */
    private fun isValidUrl(url: String?): Boolean {
        return url != null && url.isNotEmpty()
                && (url.startsWith("http://", true)
                || url.startsWith("https://", true))
    }

    /**
     * Canonical paths resolve .. segments and links before the comparison. Appending the separator
     * keeps a sibling such as /files2 from matching the base /files, and the base itself does not
     * count as inside.
     */
    private fun isInsideDir(baseDir: String, path: String): Boolean {
        val base = File(baseDir).canonicalFile
        val target = File(path).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * 获取Apk Uri
     */
    private fun getApkUri(context: Context, apkPath: String): Uri {
        // Below Android N a plain file URI is used. From N on, the manifest must declare a
        // FileProvider with authority packageName plus ".fileprovider" that covers this directory,
        // or getUriForFile throws.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(File(apkPath))
        } else {
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                File(apkPath))
        }
    }

    companion object {
        /**
         * Message codes that select the handler's branches.
         */
        const val ProgressNotification = 0X1
        const val CompleteDownload = 0X2
        /**
         * cacheMap keys for the downloaded APK path and the app name shown at completion.
         */
        private const val apkPathKey = "APK_PATH"
        private const val appNameKey = "APP_NAME"
        /**
         * One id shared by the progress and completion notifications, so each one replaces the
         * last.
         */
        private const val notificationId = 0X3
    }

    private val apkDirPath: String by lazy {
        // Resolved on the first download; the !! throws if the platform returns no external files
        // directory.
        builder.context.getExternalFilesDir(null)!!.path
    }

    /**
     * Lives only as long as this helper, so installApk on a new instance finds no path.
     */
    private val cacheMap: HashMap<String, String> by lazy {
        HashMap()
    }

    private val notificationManager: NotificationManager by lazy {
        builder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The channel id matches the one created on Android O and later; the ticker is set once here
     * and replaced at completion.
     */
    private val notificationBuilder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(builder.context, "17330")
            .setSmallIcon(builder.context.applicationInfo.icon)
            .setTicker("开始下载...")
    }
}
