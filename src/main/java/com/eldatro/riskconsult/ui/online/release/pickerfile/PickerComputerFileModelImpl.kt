/*
 * Scans the device's external media store for images and office documents and turns each matching
 * row into a LocalFileBeen. The query, the path splitting and the type tagging all run inside an
 * Observable on the io scheduler. subscribeOnMain then hands the single emitted list to the
 * presenter's observer.
 */
package com.eldatro.riskconsult.ui.online.release.pickerfile

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.text.subscribeOnMain
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.LocalFileBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class PickerComputerFileModelImpl : BaseModelImpl<OnlineApiService>(), PickerComputerFileContract.Model {
    companion object {
        /**
         * Files with these suffixes are tagged as type 0 (image); every other match is tagged 1.
         */
        private val imageSuffixes = listOf("png", "jpeg", "jpg")
        private val fileSuffixes = listOf(
            "pdf",
            "doc",
            "dot",
            "docx",
            "dotx",
            "docm",
            "dotm",
            "ppt",
            "pot",
            "pps",
            "ppa",
            "pptx",
            "ppsx",
            "potx",
            "ppam",
            "pptm",
            "potm",
            "ppsm"
        ).run {
            // The combined search list holds the three image suffixes first, then the 18 document
            // suffixes, 21 in all.
            imageSuffixes.toMutableList().let { list ->
                list.addAll(this)
                list
            }
        }

        private val pptSuffixes = listOf(
            "ppt",
            "pot",
            "pps",
            "ppa",
            "pptx",
            "ppsx",
            "potx",
            "ppam",
            "pptm",
            "potm",
            "ppsm"
        )
    }

    override val api by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override fun scanLocalFiles(observer: Observer<MutableList<LocalFileBeen>>, contentResolver: ContentResolver) {
        subscribeOnMain(
            Observable
                .create<MutableList<LocalFileBeen>> { emitter ->
                    val beans = mutableListOf<LocalFileBeen>()
                    val projection = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE)
                    // Builds one LIKE test per suffix, joined with OR, e.g. "_data like '%.png' or
                    // _data like '%.jpeg' or ...". The " or " is left out before the first test so
                    // that the clause stays valid.
                    val sb = StringBuilder()
                    ((0 until (fileSuffixes.size)).forEach {
                        if (it != 0) sb.append(" or ")
                        sb.append(MediaStore.Files.FileColumns.DATA)
                        sb.append(" like '%.")
                        sb.append(fileSuffixes[it])
                        sb.append("'")
                    })
                    val cursor: Cursor = contentResolver.query(Uri.parse("content://media/external/file"), projection, sb.toString(), null, null)
                    // An empty result skips the loop and still emits an empty list, so the view
                    // simply shows nothing.
                    if (cursor.moveToFirst()) {
                        val id = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                        val path = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                        val size = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                        do {
                            val item = LocalFileBeen()
                            val idPath = cursor.getString(id)
                            val sourcePath = cursor.getString(path)
                            // The name is everything after the last slash, e.g.
                            // "/sdcard/Download/report.pdf" gives "report.pdf".
                            val fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1)
                            item.run {
                                this.id = idPath
                                this.sourcePath = sourcePath
                                this.fileName = fileName
                                var t = 1 //0图片;1文件
                                var index = this.fileName.lastIndexOf(".")
                                // The type is set only when a dot appears after the first
                                // character. For "report.pdf" the dot is at 6, so the suffix
                                // starts at 7; "pdf" is not an image suffix, so the type is 1.
                                // "a.png" gives type 0. A name like ".png", or one with no dot,
                                // keeps the bean's own type.
                                if (index > 0) {
                                    index++
                                    this.fileName.length.let { length ->
                                        fileName.substring(index, length)//文件后缀
                                    }.also { suffix -> if (imageSuffixes.contains(suffix)) t = 0 }
                                    type = t
                                }
                            }
                            beans.add(item)
                        } while (cursor.moveToNext())
                    }
                    emitter.onNext(beans)
                    emitter.onComplete()
                }
                .subscribeOn(Schedulers.io()),
            observer
        )
    }
}
