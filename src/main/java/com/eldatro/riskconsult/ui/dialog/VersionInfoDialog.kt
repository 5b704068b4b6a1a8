/*
 * Shows an app update prompt from an UpdateInfo, picking a forced-update layout or an optional one
 * by asForce. On either path a button builds an UpdateHelper with that info and a listener. The
 * listener's callbacks switch which of the info, progress and install or reinstall sections is
 * visible. The helper is kept in a field so later install and reinstall clicks reuse it. The
 * optional path asks for storage permissions first, infoData must be set by showDialog or restored
 * from saved state before initView runs, and destroying the dialog invokes onDismiss.
 */
package com.eldatro.riskconsult.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_base_version.UpdateHelper
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_base_version.listener.OnUpdateListener
import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.widget.RoundProgressBar

class VersionInfoDialog(private val onDismiss: () -> Unit = {}) : BaseCenterDialog() {
    override fun isBackCancelable(): Boolean = infoData.asForce != 1 //强制更新时不可取消
    // Outside taps follow the same rule as the back key; the optional path also turns outside-tap
    // cancelling off once download progress arrives.
    override fun isCanceledOnTouchOutside(): Boolean = infoData.asForce != 1
    override fun initData(bundle: Bundle) {}

    override fun getLayout(): Int = R.layout.dialog_version_info

    private lateinit var infoData: UpdateInfo
    // Lazy, so mContext is read only when initView first inflates a layout.
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }
    /**
     * infoData is assigned after super.showDialog, so the dialog's view must be built after this
     * returns. A dialog the system rebuilds (after a rotation) gets it back in onCreate.
     */
    fun showDialog(manager: FragmentManager, tag: String, infoData: UpdateInfo) {
        super.showDialog(manager, tag)
        this.infoData = infoData
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated dialog has a saved bundle; on first creation the value set by
        // showDialog stays.
        savedInstanceState?.getParcelable<UpdateInfo>("updateInfo")?.let { infoData = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same "updateInfo" key that onCreate reads back.
        outState.putParcelable("updateInfo", infoData)
    }

    // Bound to this fragment and created on the first confirm click.
    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // Set in exactly one branch, then attached to the root below.
        val versionView: View
        if (infoData.asForce == 1){//强制更新
            versionView = mInflater.inflate(R.layout.dialog_version_force, null)
            bindInfo(versionView)
            val tvProgress = versionView.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvProgress)
            val linearProgress = versionView.findViewById<LinearLayout>(R.id.linearProgress)
            val mRoundProgressBar = versionView.findViewById<RoundProgressBar>(com.obrivex.riskconsult.R.id.mRoundProgressBar)
            val mTextInstall = versionView.findViewById<TextView>(R.id.mTextInstall)
            val linearReInstall = versionView.findViewById<LinearLayout>(R.id.linearReInstall)
            val linearInfo = versionView.findViewById<LinearLayout>(R.id.linearInfo)
            // Works only after the update button has built updateHelper; before that the call is
            // skipped because the field is null.
            versionView.findViewById<TextView>(R.id.tvReInstall).setOnClickListener {
                //重新安装
                updateHelper?.installApk()
            }
            // Each click builds a new helper that replaces the stored one and starts downloading
            // at once, with no permission request on this path.
            versionView.findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
                //立即更新
                updateHelper = UpdateHelper.Builder(mContext)
                    .setUpdateInfo(infoData)
                    .setUpdateListener(object : OnUpdateListener{
                        // Swaps progress and info for the reinstall row, whose button calls
                        // installApk on this same helper.
                        override fun onError() {//下载出错,显示重新下载按钮
                            linearReInstall.visibility = View.VISIBLE
                            linearProgress.visibility = View.GONE
                            linearInfo.visibility = View.GONE
                        }

                        override fun onComplete() {
                        }

                        override fun onProgress(progress: Int) {//下载进度中
                            // post queues the changes on the view's UI thread, so a progress of 42
                            // shows "42/100" and sets the bar to 42.
                            linearProgress.post {
                                linearInfo.visibility = View.GONE
                                linearReInstall.visibility = View.GONE
                                linearProgress.visibility = View.VISIBLE
                                mRoundProgressBar.mCurrent = progress
                                tvProgress.text = "$progress/100"
                            }
                        }

                        override fun onStart() {
                        }
                    })
                    .build()
                updateHelper?.download()
            }
        }else{//非强制更新
            versionView = mInflater.inflate(R.layout.dialog_version, null)
            bindInfo(versionView)
            val tvProgress = versionView.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvProgress)
            val linearProgress = versionView.findViewById<LinearLayout>(R.id.linearProgress)
            val mRoundProgressBar = versionView.findViewById<RoundProgressBar>(com.obrivex.riskconsult.R.id.mRoundProgressBar)
            val linearInfo = versionView.findViewById<LinearLayout>(R.id.linearInfo)
            val linearInstall = versionView.findViewById<LinearLayout>(R.id.linearInstall)
            val tvInstall = versionView.findViewById<TextView>(R.id.tvInstall)
            // Hide and cancel both close the dialog, passing whether the fragment is currently
            // resumed.
            versionView.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvHide).setOnClickListener {
                dismissThis(isResumed)
            }
            versionView.findViewById<TextView>(com.obrivex.riskconsult.R.id.confirmTv).setOnClickListener {
                // RxPermissions emits a single true only when both permissions are granted, and
                // false if any is refused.
                rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .subscribe {
                        if (it){
                            updateHelper = UpdateHelper.Builder(mContext)
                                .setUpdateInfo(infoData)
                                .setUpdateListener(object : OnUpdateListener{
                                    override fun onError() {//下载出错
                                        linearProgress.visibility = View.GONE
                                        linearInfo.visibility = View.GONE
                                    }

                                    override fun onProgress(progress: Int) {
                                        linearProgress.post {
                                            linearInfo.visibility = View.GONE
                                            linearProgress.visibility = View.VISIBLE
                                            mRoundProgressBar.mCurrent = progress
                                            tvProgress.text = "$progress/100"

                                            // Once the download is running, outside taps no longer
                                            // close the dialog.
                                            dialog?.setCanceledOnTouchOutside(false)
                                        }
                                    }

                                    override fun onComplete() {//下载完成,显示安装按钮
                                        // When asAutoInstall is 1 nothing changes here, so the
                                        // progress section stays visible after completion.
                                        if (infoData.asAutoInstall != 1) {
                                            linearInstall.post {
                                                linearProgress.visibility = View.GONE
                                                linearInfo.visibility = View.GONE
                                                linearInstall.visibility = View.VISIBLE

                                                // The click listener is set only after the download
                                                // finishes, so the install button always refers to a
                                                // helper that has completed a download.
                                                tvInstall.setOnClickListener {
                                                    updateHelper?.installApk()
                                                }
                                            }
                                        }
                                    }

                                    override fun onStart() {
                                    }
                                })
                                .build()
                            updateHelper?.download()
                        }else
                            ToastUtils.getInstance().show("获取权限失败")
                    }
            }
            versionView.findViewById<TextView>(com.obrivex.riskconsult.R.id.cancelTv).setOnClickListener {
                dismissThis(isResumed)
            }
        }
        // The chosen layout replaces the root's children only when the root is a FrameLayout. For
        // any other root, versionView is never attached.
        if (view is FrameLayout){
            view.removeAllViews()
            view.addView(versionView)
        }
    }

    // Null until an update or confirm click, then shared by the download callbacks and the install
    // and reinstall buttons.
    private var updateHelper: UpdateHelper? = null

    // Fills the version, release time and message fields, which both layouts share.
    private fun bindInfo(view: View){//参数绑定
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.versionTv).text = "版本：".plus(infoData.versionName)
        // updateTime is converted with toLong before it is formatted.
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.dateTv).text = "发布时间：".plus(TimeUtils.formatTime(infoData.updateTime.toLong()))
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.messageTv).text = infoData.content
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on destroy rather than on dismiss, so it runs however the fragment ends.
        onDismiss.invoke()
    }
}
