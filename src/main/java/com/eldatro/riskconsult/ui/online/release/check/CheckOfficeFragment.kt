/*
 * Shows one office document inside a SuperFileView, taking its location from the "path" argument.
 * When the view invokes its listener, storage permissions are requested. A path containing "http"
 * is downloaded through the presenter and displayed when the presenter calls showDownloadedFile
 * back, while any other path is opened directly as a local file. A loading indicator covers the
 * download and is dismissed in showDownloadedFile.
 */
package com.eldatro.riskconsult.ui.online.release.check

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.widget.SuperFileView
import io.reactivex.functions.Consumer
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.android.synthetic.main.fragment_check_word.*

class CheckOfficeFragment : BaseMVPFragment<CheckOfficePresenterImpl>(),
    CheckOfficeContract.View {

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: CheckOfficePresenterImpl by lazy {
        CheckOfficePresenterImpl(
            this
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_check_word

    override fun initView(view: View) {
        super.initView(view)
        // Must run before openFile because filePath is lateinit; a missing argument becomes an
        // empty path, which takes the local-file branch.
        filePath = arguments?.getString("path") ?: ""
        mSuperFileView.setMOnGetFilePathListener { mSuperFileView ->
            openFile(mSuperFileView)
        }
        mSuperFileView.show()
    }

    private fun openFile(mSuperFileView: SuperFileView) {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits a single true only when both permissions are granted; on refusal
        // nothing is displayed.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Boolean> {
                @Throws(Exception::class)
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        if (filePath.contains("http")) {
                            downloadIfAbsent(filePath)
                        } else {
                            mSuperFileView.displayFile(File(filePath))
                        }
                    }
                }
            })
    }

    //已存在但大小为0的文件直接删除 避免留下空文件
    private fun downloadIfAbsent(path: String) {
        // Computes the same location as CheckOfficeModelImpl.getCacheFile: the MD5 of the URL as
        // 32 lowercase hex digits (each byte masked to 0..255 and zero-padded, so 0x0A becomes
        // "0a"), a dot, then the text after the URL's last '.', e.g. "docx" for ".../report.docx".
        // Both formulas must stay identical or this check inspects a different file than the one
        // the download writes.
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
        val file = File(filePath)
        if (file.exists() && file.length() <= 0) {
            file.delete()
            return
        }
        showLoading()
        // Passes the field holding the original URL, not the local cache path that shadows it
        // here.
        presenter.downloadFile(this.filePath)
    }

    override fun showDownloadedFile(path: String) {
        mSuperFileView.displayFile(File(path))
        dismissLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the viewer when the fragment's views are torn down.
        mSuperFileView.stopDisplay()

    }

    private lateinit var filePath: String

    fun onDetachView() {
    }

    fun onPreload() {
    }

    companion object {
        fun newInstance(path: String): Fragment {
            val fragment = CheckOfficeFragment()
            val bundle = Bundle()
            bundle.putString("path", path)
            fragment.arguments = bundle
            return fragment
        }
    }
}
