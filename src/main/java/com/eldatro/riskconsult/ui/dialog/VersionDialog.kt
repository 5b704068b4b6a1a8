/*
 * Shows an app update prompt built from a VersionBeen and, on confirm, hands the APK download to
 * the system DownloadManager. The caller sets data and onDismissAction before showing the dialog.
 * initView fills in the texts and wires up the buttons. The confirm button requests storage
 * permissions and calls downloadFile only when they are granted. downloadFile saves the enqueued
 * download id in shared preferences, where queryDownloadStatus reads it back to log the status one
 * second later.
 */
package com.eldatro.riskconsult.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.entity.commont.VersionBeen
import java.io.File

class VersionDialog : BaseCenterDialog() {

    private var permissions: RxPermissions? = null

    /**
     * Must be set before the view is built; when it is null, initView returns early and neither
     * button gets a listener.
     */
    var data:VersionBeen?=null
    /**
     * Invoked from onDestroy, so it must be assigned before the dialog is destroyed, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onDismissAction:()->Unit

    override fun initData(bundle: Bundle) {
    }

    override fun getLayout(): Int = R.layout.dialog_version

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        val data=data?:return
        permissions= RxPermissions(this)
        view.findViewById<TextView>(R.id.versionTv).text="版本："+data.versionName
        view.findViewById<TextView>(R.id.dateTv).text="发布时间："+TimeUtils.formatTime(data.updateTime.toLong())
        view.findViewById<TextView>(R.id.messageTv).text=data.content
        view.findViewById<TextView>(R.id.cancelTv).setOnClickListener { dismissThis(isResumed) }
        // RxPermissions emits one boolean that is true only when both storage permissions are
        // granted; any denial shows a toast instead of downloading.
        view.findViewById<TextView>(R.id.confirmTv).setOnClickListener { permissions!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe{
            if (it){
                downloadFile(data.downloadUrl)
            }else{
                ToastUtils.getInstance().show("获取权限失败")
            }
        } }
    }

    /** Returns the DownloadManager status of the saved download id, or -1 if there is no record. */
    fun queryDownloadStatus(): Int {
        // Filters by the id that downloadFile saved under the key refernece, so this reports on
        // the most recently enqueued download, even from a later dialog instance.
        val query=DownloadManager.Query().setFilterById(SharedPrefUtil.open("SharedPreferences_yszk").getLong("refernece"))
        val downloadManager=mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // use closes the cursor; a null cursor or an empty result falls through to -1.
        downloadManager.query(query)?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                return it.getInt(columnIndex)
            }
        }
        return -1
    }

    private fun downloadFile(url:String){
        try {
            LogUtils.e("url->$url","VersionDialog")
            // Reads the enabled setting of the package named by mContext.packageName. Any of the
            // three disabled states shows the prompt and returns before anything is enqueued.
            val status = mContext.packageManager.getApplicationEnabledSetting(mContext.packageName)
            // the system download manager cannot be used while disabled
            if (status==COMPONENT_ENABLED_STATE_DISABLED||status== COMPONENT_ENABLED_STATE_DISABLED_USER
                ||status== COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED){
                AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定"){dialog, wich->

                    }
                    .setNegativeButton("取消"){dialog, wich ->

                    }
                    .create().show()
                return
            }

            val downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
            request.allowScanningByMediaScanner()
            request.setVisibleInDownloadsUi(true)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setMimeType("application/vnd.android.package-archive")
            // This is the same folder that setDestinationInExternalPublicDir with YSZK resolves
            // to, so the delete below clears the exact target path.
            val parentDirPath = Environment.getExternalStorageDirectory().absolutePath + "/YSZK/"
            // For versionName 2.3, the name is the fixed prefix followed by 2.3.apk; if data is
            // null, the string template inserts the text null.
            val destinationFile = "优生智库${data?.versionName}.apk"
            val file = File(parentDirPath, destinationFile)
            if (file.exists()) {
                file.delete()
            }
            request.setDestinationInExternalPublicDir("YSZK", destinationFile)

            val downloadId:Long =  downloadManager.enqueue(request)
            // Persisting the id lets queryDownloadStatus find this download after the dialog is
            // gone.
            SharedPrefUtil.open("SharedPreferences_yszk").putLong("refernece",downloadId)

            ToastUtils.getInstance().show("正在更新")
            // Checks the status once, one second later; the else branch covers -1 (no record) and
            // any other code.
            Handler().postDelayed({
                LogUtils.e("result->" + when(queryDownloadStatus()){
                    DownloadManager.STATUS_PAUSED->{
                        "暂停"
                    }
                    DownloadManager.STATUS_PENDING->{
                        "延迟"
                    }
                    DownloadManager.STATUS_RUNNING->{
                        "下载中"
                    }
                    DownloadManager.STATUS_SUCCESSFUL->{
                        "下载成功"
                    }
                    DownloadManager.STATUS_FAILED->{
                        "下载失败"
                    }
                    else->"未知"
                },"VersionDialog")
            },1000)

            // The download keeps running in the system service after the dialog closes, and the
            // check posted above still runs.
            dismiss()


        }catch (e:Exception){
            e.printStackTrace()
            LogUtils.e("异常->${e.message}","VersionDialog")
            ToastUtils.getInstance().show("更新失败")

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onDismissAction.invoke()
    }

    override fun clearViews() {
        viewCache?.clear()
    }

    /**
     * Clears any cached views once the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    private var viewCache: HashMap<Int, View>? = null
}
