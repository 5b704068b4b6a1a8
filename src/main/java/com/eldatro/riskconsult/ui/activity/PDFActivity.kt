/*
 * Shows a downloaded PDF and reports a read task once the reader has both stayed long enough and
 * reached the end of the document. After storage permissions are granted, the presenter loads
 * rich-text data into a cache folder. showRichText then copies its title and id into paramsRead
 * and starts the download, whose progress drives the round progress overlay. When the presenter
 * hands back a local path, showPdfPath renders it in the PDF view. Two flags, timeUp from the
 * countdown and pageLoaded from the page callbacks, gate tryStartLoad, so whichever becomes true
 * last triggers submitReadTask.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.activity.BaseCommentActivity
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen
import com.eldatro.riskconsult.mvp.contract.DownProgressListener
import com.eldatro.riskconsult.mvp.contract.PDFContract
import com.eldatro.riskconsult.mvp.presenter.PDFPresenterImpl
import com.eldatro.riskconsult.utils.SoftKeyBroadManager

import kotlinx.android.synthetic.main.activity_pdf.*

import java.io.File

class PDFActivity : BaseCommentActivity<PDFPresenterImpl>(), PDFContract.View,
    OnPageChangeListener, OnPageErrorListener, OnLoadCompleteListener {

    override fun getPresenter() = mPresenter
    private val mPresenter: PDFPresenterImpl by lazy { PDFPresenterImpl(this) }

    private val rxPermissions by lazy { RxPermissions(this) }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        // The soft-keyboard manager is created lazily here from mRootView, so that view must
        // already exist when initView runs.
        mManager.addListener(this)
        super.initView(savedInstanceState)
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it) {
                showLoading()
                // The target folder is the external cache when storage is mounted and
                // externalCacheDir is non-null. The elvis throw sends a null into the catch
                // branch, so every other case falls back to the internal cache, and "/a/" is
                // appended to either.
                mPresenter.loadRichText(getIndexId(), "${if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    try {
                        "${externalCacheDir?.absolutePath ?: throw  NullPointerException()}"
                    } catch (npe: NullPointerException) {
                        "${cacheDir.absolutePath}"
                    }
                } else {
                    "${cacheDir.absolutePath}"
                }}/a/", getTag())
            } else {
                ToastUtils.getInstance().show("权限获取失败")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pdf

    //加载本地pdf
    override fun showPdfPath(path: String) {
        mPDFView.fromFile(File(path))
            .defaultPage(0)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .scrollHandle(DefaultScrollHandle(this))
            .spacing(10)
            .onPageError(this)
            .pageFitPolicy(FitPolicy.BOTH)
            .load()
        hideLoading()
    }

    //region 倒计时
    var pageLoaded = false
    /**
     * This is the remaining wait in milliseconds: countdown subtracts 100 every 100 ms, so a start
     * value of 3000 reaches zero after 30 ticks, about three seconds.
     */
    var times = YSZKApp.instance.networkType
    var timeUp = false
    fun countdown() {
        if (times <= 0) {
            timeUp = true
            tryStartLoad()
        } else {
            timeUp = false
            times -= 100
            handler.postDelayed({ countdown() }, 100)
        }
    }

    fun tryStartLoad() {
        if (timeUp && pageLoaded) {
            // Both conditions are checked on each call, so the read task is sent by whichever
            // arrives second: the end of the countdown or the end-of-document check.
            mPresenter.submitReadTask(paramsRead)
        }
    }
    //endregion

    //region onPageChanged
    var firstPage = true
    @SuppressLint("SetTextI18n")
    override fun onPageChanged(page: Int, pageCount: Int) {
        tvPage.text = "${page + 1}/$pageCount"
        //翻到倒数第三页或最后一页（或只有一页）时视为已读完
        if ((page + 3 == pageCount || page + 1 == pageCount || pageCount == 1) && firstPage) {
            pageLoaded = true
            firstPage = false
            tryStartLoad()
        }
    }
    //endregion

    //region PDFListener
    override fun onPageError(page: Int, t: Throwable?) {
        flProgress.visibility = View.GONE
    }

    override fun loadComplete(nbPages: Int) {
        tvProgress.text = "0%"
        mRoundProgressBar.mCurrent = 0
        flProgress.visibility = View.GONE
        // A single-page document is treated as read as soon as it loads.
        if (nbPages == 1) {
            pageLoaded = true
            firstPage = false
            tryStartLoad()
        }
    }
    //endregion

    //region 下载监听
    override fun onPause() {
        super.onPause()
        // Dropping all queued callbacks freezes the countdown at its remaining times value, and
        // onResume continues from there unless the countdown has already finished.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (times != 0 && !timeUp) countdown()
    }

    fun showLoadingState() {
        showLoading()
    }

    override fun showRichText(data: RichTextBeen) {
        super.showRichText(data)
        paramsRead.title = data.title
        paramsRead.indexId = data.id
        mPresenter.download(data.content, data.id, object : DownProgressListener {
            override fun onProgress(progress: Int, done: Boolean) {
                // post runs the UI update on the main thread, whichever thread reports progress.
                flProgress.post {
                    if (done) {
                        flProgress.visibility = View.GONE
                    } else {
                        flProgress.visibility = View.VISIBLE
                        mRoundProgressBar.mCurrent = progress
                        tvProgress.text = "$progress%"
                    }
                }
            }
        })
    }
    //endregion

    //region 软键盘
    private val mManager by lazy { SoftKeyBroadManager(mRootView) }
    //endregion

    //region 阅读时长记录
    private val paramsRead by lazy { RQReadTaskBeen() }
    //endregion
}
