/*
 * Reacts to a DownloadManager broadcast by opening the system installer for the downloaded APK. It
 * acts only when the broadcast's download id equals the id stored under "refernece" in the
 * "SharedPreferences_yszk" preferences, so other apps' or other downloads' completions are
 * ignored.
 */
package com.eldatro.riskconsult

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dratetix.lib_common.utils.SharedPrefUtil

class UpdataBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, which passes the check below only if the stored value is also
        // -1.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        //如果当前已下载的apk下载编号不等于intent返回的编号就不执行下面
        val savedDownloadId: Long = SharedPrefUtil.open("SharedPreferences_yszk").getLong("refernece")
        if (savedDownloadId != downloadId) {
            return
        }
        //获取系统的下载服务
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        //通过获取到的downloadManager下载服务获取下载文件存储的url
        val downloadFileUri: Uri = downloadManager.getUriForDownloadedFile(downloadId) ?: return
        //然后在通过intent进行跳转到下载apk文件的地方去更新安装apk
        val intentFor = Intent()
        // 这个Activity的启动模式
        intentFor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentFor.action = Intent.ACTION_VIEW
        // The read-URI grant lets the installer open the content URI that DownloadManager
        // returned. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
        // activity.
        intentFor.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intentFor.setDataAndType(downloadFileUri, "application/vnd.android.package-archive")
        context.startActivity(intentFor)
    }
}
