/*
 * Shows an article's attached document in a SuperFileView, and the base activity handles comments.
 * initView asks the presenter for the article's rich text. showRichText stores the document
 * location and a local .mx target path, then starts the view, which calls back when it needs the
 * file. That callback first requests storage permissions, then either downloads a remote file
 * through the presenter while updating the progress ring, or shows a local file directly. The
 * presenter finishes a download by calling showPdfPath, which hides the progress panel and shows
 * the saved file.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCommentActivity
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.mvp.contract.DownProgressListener
import com.eldatro.riskconsult.mvp.contract.PDFContract
import com.eldatro.riskconsult.mvp.presenter.PDFPresenterImpl
import com.eldatro.riskconsult.utils.SoftKeyBroadManager
import com.eldatro.riskconsult.widget.SuperFileView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_article_pdf_details.*
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ArticlePDFDetailsActivity : BaseCommentActivity<PDFPresenterImpl>(), PDFContract.View {

    private val mPresenter by lazy { PDFPresenterImpl(this) }
    /**
     * 软键盘监听
     */
    private val softKeyManager by lazy {
        SoftKeyBroadManager(mRootView)
    }
    /**
     * Document location taken from the rich text content. It is set in showRichText before the
     * view listener that reads it is registered.
     */
    private lateinit var filePath: String
    /**
     * Local target for downloads, inside the cache directory's download folder.
     */
    private lateinit var path: String

    override fun getLayoutId(): Int = R.layout.activity_article_pdf_details
    override fun getPresenter(): PDFPresenterImpl = mPresenter
    override fun initInjector() {}

    override fun showPdfPath(path: String) {
        flProgress.visibility = View.GONE
        mSuperFileView.displayFile(File(path))
        dismissLoading()
    }

    override fun initView(savedInstanceState: Bundle?) {
        softKeyManager.addListener(this)
        super.initView(savedInstanceState)
        // 优先使用外部缓存目录
        val cachePath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                // externalCacheDir can be null even when storage is mounted. The !! then throws,
                // and the catch falls back to the internal cache.
                externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                cacheDir.absolutePath
            }
        } else {
            cacheDir.absolutePath
        }
        getPresenter().loadRichText(getIndexId(), "$cachePath/a/", getTag())
    }

    /**
     * 下载文件
     */
    private fun downloadFile(url: String) {
        val pathDir = "${Environment.getExternalStorageDirectory().absolutePath}/007/"
        // 用url的MD5作为文件名
        val urlHash = try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(url.toByteArray())
            val digest = instance.digest()
            val sb = StringBuilder()
            digest.forEach {
                // Each digest byte is masked to the range 0 to 255 and written as two hex digits.
                // For example, 0x0A gives "a", which is padded to "0a", so a 16-byte MD5 yields 32
                // characters. If MD5 is not available, the url's hashCode is used instead.
                val s: String = Integer.toHexString(0xFF and it.toInt())
                if (s.length == 1) {
                    sb.append("0")
                }
                sb.append(s)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            url.hashCode().toString()
        }
        val dotIndex = url.lastIndexOf('.')
        // The suffix is everything after the last dot, so ".../doc.pdf" gives "pdf". With no dot
        // the suffix is empty and the name ends in a bare dot.
        val suffix = if (!TextUtils.isEmpty(url) && dotIndex > -1) url.substring(dotIndex + 1) else ""
        val name = urlHash + "." + suffix

        val fileName: String = pathDir + name

        val file = File(fileName)
        // If a file with that name exists but is empty, it is deleted and the method returns
        // without starting a download.
        if (file.exists() && file.length() <= 0) {
            file.delete()
            return
        }

        showLoading()

        getPresenter().download(filePath, path, object : DownProgressListener {
            override fun onProgress(rate: Int, done: Boolean) {
                // post queues the update on the view's UI thread, so progress can be reported from
                // any thread. When done is set, the panel is hidden instead of showing a rate.
                flProgress.post {
                    if (done) flProgress.visibility = View.GONE
                    else {
                        flProgress.visibility = View.VISIBLE
                        mRoundProgressBar.mCurrent = rate
                        tvProgress.text = "$rate%"
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mSuperFileView.stopDisplay()
    }

    override fun showRichText(richTextBeen: RichTextBeen) {
        super.showRichText(richTextBeen)
        filePath = richTextBeen.content
        // Takes the last path segment and swaps ".pdf" for ".mx", so ".../report.pdf" becomes
        // "report.mx". Every ".pdf" in that segment is replaced.
        val mxName = richTextBeen.content.substring(richTextBeen.content.lastIndexOf("/") + 1).replace(".pdf", ".mx")
        val cachePath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                cacheDir.absolutePath
            }
        } else {
            cacheDir.absolutePath
        }
        path = "$cachePath/download/$mxName"

        mSuperFileView.setMOnGetFilePathListener(object : SuperFileView.OnGetFilePathListener {
            override fun onGetFilePath(mSuperFileView: SuperFileView) {
                showFileWithPermission(mSuperFileView)
            }
        })
        mSuperFileView.show()
    }

    /**
     * 显示文件
     */
    private fun showFileWithPermission(fileView: SuperFileView) {
        RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(ok: Boolean) {
                    if (ok) {
                        // A location that contains "http" anywhere is treated as remote and
                        // downloaded; anything else is opened as a local file. If permission is
                        // refused, nothing is shown.
                        if (filePath.contains("http")) downloadFile(filePath)//兼容网络文件显示
                        else fileView.displayFile(File(filePath))
                    }
                }
            })
    }

}
