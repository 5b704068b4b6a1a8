/*
 * Downloads an image named by the downloadUrl extra into a download folder under the app cache and
 * shows it in a zoomable subsampling image view, titled from the title extra. The cache folder is
 * the external cache when storage is mounted and that folder exists; otherwise it is the internal
 * cache. Storage permissions are requested first, and only when they are granted does
 * FileDownloader start. Its listener drives the round progress overlay and then hands the finished
 * file to setImage. If permission is refused or no URL is given, nothing is downloaded.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Bundle
import android.os.Environment
import android.view.View

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity

import kotlinx.android.synthetic.main.activity_piiic.*

class PiiicActivity : BaseCenterActivity() {

    companion object {
        /**
         * Used as the log tag for the paused and warn callbacks.
         */
        const val TAG = "RichImgActivity"
    }

    private val rxPermissions by lazy { RxPermissions(this) }

    override fun getLayoutId(): Int = R.layout.activity_piiic

    override fun getTitleText(): CharSequence? = intent?.getStringExtra("title")

    var path:String?=null
    override fun initView(savedInstanceState: Bundle?) {
        // The file name is everything after the last slash, so "img/a/pic.png" gives "pic.png". A
        // URL without a slash keeps its whole text, since lastIndexOf returns -1 and the substring
        // starts at 0.
        intent?.getStringExtra("downloadUrl")?.let { url ->
            val fileName = url.substring(url.lastIndexOf("/") + 1)
            // A null externalCacheDir throws into the catch, so the path falls back to the
            // internal cache; it ends in /download/ plus the file name.
            path = "${if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                try {
                    "${externalCacheDir?.absolutePath ?: throw  NullPointerException()}"
                } catch (npe: NullPointerException) {
                    "${cacheDir.absolutePath}"
                }
            } else {
                "${cacheDir.absolutePath}"
            }}/download/$fileName"
            path?.let { path ->
                rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe {
                    if (it) {
                        FileDownloader.getImpl().create(url)
                            .setPath(path)
                            .setListener(object : FileDownloadListener() {
                                override fun completed(task: BaseDownloadTask?) {
                                    // The finished file is shown with center-crop as its minimum
                                    // scale type, and the state passed to setImage has scale 0,
                                    // center (0,0) and orientation 0.
                                    imgView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                                    imgView.setImage(
                                        ImageSource.uri(path),
                                        ImageViewState(0f, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0)
                                    )
                                    // Progress text and bar are reset, so the overlay starts from
                                    // 0% if it is shown again.
                                    tvProgress.text = "0%"
                                    mRoundProgressBar.mCurrent = 0
                                    flProgress.visibility = View.GONE
                                }

                                override fun pending(
                                    task: BaseDownloadTask?,
                                    soFarBytes: Int,
                                    totalBytes: Int
                                ) {
                                    flProgress.visibility = View.VISIBLE
                                }

                                @SuppressLint("SetTextI18n")
                                override fun progress(
                                    task: BaseDownloadTask?,
                                    soFarBytes: Int,
                                    totalBytes: Int
                                ) {
                                    // 512 of 2048 bytes gives 25. If totalBytes is 0, the float
                                    // division yields NaN or infinity, which toInt turns into 0 or
                                    // Int.MAX_VALUE.
                                    val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                                    tvProgress.text = "$progress%"
                                    mRoundProgressBar.mCurrent = progress
                                }

                                // Failure resets the overlay the same way as completion and only
                                // shows a toast; no retry is made.
                                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                                    //下载失败
                                    tvProgress.text = "0%"
                                    mRoundProgressBar.mCurrent = 0
                                    flProgress.visibility = View.GONE
                                    ToastUtils.getInstance().show("资源获取失败!")
                                }

                                override fun paused(
                                    task: BaseDownloadTask?,
                                    soFarBytes: Int,
                                    totalBytes: Int
                                ) {
                                    // Pause and warn are only logged, and the overlay stays as it
                                    // was.
                                    LogUtils.e("paused", TAG)
                                }

                                override fun warn(task: BaseDownloadTask?) {
                                    LogUtils.e("warn", TAG)
                                }
                            })
                            .start()
                    }
                }
            }
        }
    }
}
