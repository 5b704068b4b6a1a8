/*
 * Lists files of one category from the device MediaStore and lets the user select some of them for
 * the host activity; the category is an integer stored in the fragment arguments. onViewCreated
 * chooses the layout, sets the four column-name fields, runs a content resolver query filtered by
 * MIME type and sorted by modification date (newest first), and hands the cursor to AsyncData. The
 * background task reads rows through those same column fields, drops entries that fail the file
 * checks, and maps the rest to LocalFileIm. On the main thread the results are copied into
 * dataList, which the lazily built adapter shares, and the empty view is toggled. Taps reach the
 * host activity through the adapter callback.
 */
package com.eldatro.riskconsult.ui.localfile.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.localfile.adapter.LocalFileAdapter
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm

import kotlinx.android.synthetic.main.local_file_fragment_picture.*

import java.io.File

class LocalFileFragment : Fragment() {
    companion object {
        /**
         * The code is stored under the "fileType" key, which the lazy type property reads back
         * later, so it must be one of the codes handled in onViewCreated.
         */
        fun newInstance(fileType: Int): Fragment =
            LocalFileFragment().apply {
                val bundle = Bundle()
                bundle.putInt("fileType", fileType)
                arguments  = bundle
            }
    }

    /**
     * Assigned in onAttach, so it is available to onViewCreated and to the lazy adapter, which is
     * first touched there.
     */
    private lateinit var mContext: Context
    @SuppressLint("Recycle")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * This is assigned only when the host is a LocalFileActivity; the adapter callback reads it on
     * every tap.
     */
    private lateinit var activity: LocalFileActivity

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is LocalFileActivity) {
            this.activity = activity
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.local_file_fragment_picture, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The defaults are overwritten in each query branch before AsyncData runs; doInBackground
     * looks columns up by these names, so they must match the projection of the query that
     * produced the cursor.
     */
    private var nameColumn = "_display_name"
    private var pathColumn = "_data"
    private var sizeColumn = "_size"
    private var dateColumn = "date_modified"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //图片使用网格布局，其他使用线性布局
        mRecyclerView.layoutManager =
            if (type == 9997){
                GridLayoutManager(mContext, 3)
            }else{
                LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            }

        // This first access creates the lazy adapter around dataList, so later in-place changes to
        // that list are what the adapter displays.
        mRecyclerView.adapter = adapter

        val resolver = mContext.contentResolver
        //加载cursor
        val cursor = when (type) {
            //图片
            9997 -> {
                nameColumn = MediaStore.Images.Media.DISPLAY_NAME
                pathColumn = MediaStore.Images.Media.DATA
                sizeColumn = MediaStore.Images.Media.SIZE
                dateColumn = MediaStore.Images.Media.DATE_MODIFIED
                // With a null selection every image row is returned; !! turns a null cursor from
                // the resolver into a NullPointerException.
                resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(nameColumn, pathColumn, sizeColumn, dateColumn),
                    null,
                    null,
                    "$dateColumn desc "
                )!!
            }

            //视频
            9999 -> {
                nameColumn = MediaStore.Video.Media.DISPLAY_NAME
                pathColumn = MediaStore.Video.Media.DATA
                sizeColumn = MediaStore.Video.Media.SIZE
                dateColumn = MediaStore.Video.Media.DATE_MODIFIED
                val projection =
                    arrayOf(
                        nameColumn,
                        pathColumn,
                        sizeColumn,
                        dateColumn
                    )
                // These eight values bind in order to the eight "?" placeholders in the OR-chained
                // selection below, so the counts must stay equal when a type is added or removed.
                val selectionArgs =
                    arrayOf(
                        "video/quicktime",//mov
                        "video/mp4",//mp4
                        "application/vnd.rn-realmedia",//rm
                        "aapplication/vnd.rn-realmedia",//rmvb
                        "video/x-ms-wmv",//wmv
                        "video/x-msvideo",//avi
                        "video/3gpp",//3gp
                        "video/x-matroska"//mkv
                    )
                //这里固定写法
                val selection = "${MediaStore.MediaColumns.MIME_TYPE}= ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ?  " +
                        "or ${MediaStore.MediaColumns.MIME_TYPE} = ? "

                resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    "$dateColumn desc "
                )!!
            }

            //音频
            9998 -> {
                nameColumn = MediaStore.Audio.Media.DISPLAY_NAME
                pathColumn = MediaStore.Audio.Media.DATA
                sizeColumn = MediaStore.Audio.Media.SIZE
                dateColumn = MediaStore.Audio.Media.DATE_MODIFIED
                // The Audio constants here are the same names just assigned to the column fields,
                // so the lookups in doInBackground still resolve.
                val projection =
                        arrayOf(                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, dateColumn)
                //这里读取MP3、WMA、WAV和MIDI格式的文件
                val selectionArgs =
                    arrayOf("audio/mpeg", "audio/x-ms-wma", "audio/x-wav", "audio/midi")
                //这里固定写法
                val selection = "${MediaStore.MediaColumns.MIME_TYPE}= ?  or ${MediaStore.MediaColumns.MIME_TYPE} = ?  or ${MediaStore.MediaColumns.MIME_TYPE} = ?  or ${MediaStore.MediaColumns.MIME_TYPE} = ? "
                // The four MIME types bind one-to-one to the four placeholders in the selection.
                resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    "$dateColumn desc "
                )!!
            }

            //文档
            9996 -> {
                nameColumn = MediaStore.Files.FileColumns.DISPLAY_NAME
                pathColumn = MediaStore.Files.FileColumns.DATA
                sizeColumn = MediaStore.Files.FileColumns.SIZE
                dateColumn = MediaStore.Files.FileColumns.DATE_MODIFIED
                val projection =
                    arrayOf(
                        nameColumn,
                        pathColumn,
                        sizeColumn,
                        dateColumn
                    )
                // There are nine arguments for the nine placeholders in the selection; a mismatch
                // makes the resolver query fail.
                val selectionArgs =
                    arrayOf(
                        "text/plain",//txt
                        "application/msword",//doc
                        "application/pdf",//pdf
                        "application/vnd.ms-powerpoint",//ppt
                        "application/vnd.ms-excel",//xls
                        "application/vnd.ms-works",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", //docx
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",//pptx
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"//xlsx
                    )
                val selection =
                    //text
                    "${MediaStore.MediaColumns.MIME_TYPE}= ?  or " +
                            //msword
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //pdf
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //powerpoint
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //excel
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //works
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //docx
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //pptx
                            "${MediaStore.MediaColumns.MIME_TYPE} = ?  or " +
                            //xlsx
                            "${MediaStore.MediaColumns.MIME_TYPE} = ? "
                // The external Files table holds every file type, so the MIME selection is the
                // only thing restricting the rows returned.
                resolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    selectionArgs,
                    "$dateColumn desc"
                )!!
            }
            //压缩包
            9995 -> {
                nameColumn = MediaStore.Files.FileColumns.DISPLAY_NAME
                pathColumn = MediaStore.Files.FileColumns.DATA
                sizeColumn = MediaStore.Files.FileColumns.SIZE
                dateColumn = MediaStore.Files.FileColumns.DATE_MODIFIED
                val projection =
                    arrayOf(
                        nameColumn,
                        pathColumn,
                        sizeColumn,
                        dateColumn
                    )
                // These two arguments match the two placeholders in the selection below.
                val selectionArgs =
                    arrayOf(
                        "text/plain",//txt
                        "application/zip"//zip
                    )
                val selection =
                    //text
                    "${MediaStore.MediaColumns.MIME_TYPE}= ?  " +
                            //zip
                            "or ${MediaStore.MediaColumns.MIME_TYPE} = ? "
                resolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    selectionArgs,
                    "$dateColumn desc"
                )!!
            }
            else -> {
                // Any other code, including the 0 that type yields when the key is missing, ends
                // view creation with this exception.
                throw IndexOutOfBoundsException("未知类型")
            }
        }
        // The cursor is passed as the single vararg, and doInBackground reads it as params[0] off
        // the main thread.
        AsyncData().execute(cursor)
    }

    /**
     * 数据异步加载
     */
    @SuppressLint("StaticFieldLeak")
    inner class AsyncData : AsyncTask<Cursor?, Int?, List<LocalFileIm>?>() {

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * The result is null only when the cursor is null; otherwise it is a list, possibly empty,
         * kept in the cursor's newest-first order.
         */
        override fun doInBackground(vararg params: Cursor?): List<LocalFileIm>? {
            val cursor = params[0]
            cursor?.let {
                // Rows are collected into a separate list; dataList is refilled in place on the
                // main thread, because the adapter was built with this same list instance.
                val list = arrayListOf<LocalFileIm>()
                // A fresh cursor starts before the first row, so moveToNext both advances and ends
                // the loop; an empty cursor yields an empty list.
                while (it.moveToNext()) {
                    var name = it.getString(it.getColumnIndex(nameColumn))//文件名称
                    val path = it.getString(it.getColumnIndex(pathColumn))//文件路径
                    val size = it.getLong(it.getColumnIndex(sizeColumn))//大小
                    // MediaStore stores this value in seconds; it is converted to milliseconds
                    // below.
                    val modifiedTime = it.getLong(it.getColumnIndex(dateColumn))//修改时间（秒）

                    //文件名称为空时取路径中的文件名
                    if (name == null) {
                        // For "/sdcard/a/b.jpg", lastIndexOf("/") is 9, so the name becomes
                        // "b.jpg"; for a path without "/" the index is -1 and the whole path is
                        // kept.
                        name = path.substring(path.lastIndexOf("/") + 1, path.length)
                    }

                    /**
                     * 判断文件是否存在
                     */
                    var hasThisFile = false
                    // This block only scopes the File object; its result is discarded and it works
                    // through hasThisFile.
                    let{
                        val file = File(path)
                        //判断文件是否存在
                        hasThisFile = hasThisFile or (file.exists() && file.length() > 0)
                        when(type){
                            9996 -> {
                                val fileName = file.name
                                // The comparison is case-sensitive and uses only the file name, so
                                // "report.PDF" fails this check.
                                hasThisFile = hasThisFile and (fileName.endsWith(".docx") || fileName.endsWith(".doc")
                                        || fileName.endsWith(".xlsx") || fileName.endsWith(".xls")
                                        || fileName.endsWith(".ppt") || fileName.endsWith(".pptx")
                                        || fileName.endsWith(".pdf"))
                            }
                            9997 -> {
                                // This tests the end of the full path, with the same
                                // case-sensitive rule as isImageFile.
                                hasThisFile = hasThisFile and isImageFile(path)
                            }
                            else -> {
                                hasThisFile = false
                            }
                        }
                    }

                    /**
                     * 加载数据
                     */
                    if(hasThisFile){
                        // Names beginning with a dot are treated as hidden and never listed.
                        if (!name.startsWith(".")) {
                            val localFile =
                                LocalFileIm()
                            // name is not null at this point but may be empty, in which case the
                            // tail of the path after the last "/" is used instead.
                            localFile.name = if (TextUtils.isEmpty(name)) {
                                path.substring(path.lastIndexOf("/") + 1, path.length)
                            } else {
                                name
                            }
                            localFile.path = path
                            localFile.fileSize = size
                            // For example, 1500 seconds becomes 1500000 milliseconds.
                            localFile.lastModifyTime = modifiedTime * 1000
                            localFile.isData = true
                            // This flag is true only when the category code is 9996.
                            localFile.isOfficeFile = type == 9996
                            list.add(localFile)
                        }
                    }
                }
                return list
            }
            return null
        }



        /**
         * This runs on the main thread, so it is the only place where dataList and the views are
         * changed.
         */
        override fun onPostExecute(result: List<LocalFileIm>?) {
            super.onPostExecute(result)
            // If the view was destroyed while the task ran, the synthetic view references are
            // gone, so the result is dropped and dataList is left as it was.
            if (view == null) return
            if (result != null) {
                // The list is refilled in place rather than replaced, because the adapter holds
                // this same instance.
                dataList.clear()
                dataList.addAll(result)
                adapter.notifyDataSetChanged()
            }
            // The empty view and the list are shown alternately; this also covers a null result,
            // in which case the previous contents decide.
            if (dataList.isNotEmpty()) {
                adapter.notifyDataSetChanged()
                tvEmpty.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
            } else {
                tvEmpty.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * 是否是需要显示的图片
     */
    private fun isImageFile(path: String): Boolean {
        // Only lowercase .png, .jpg and .jpeg endings pass, so "A.JPG" or ".gif" files are
        // excluded from the image list.
        return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")
    }

    /**
     * 文件列表数据
     */
    private val dataList by lazy { arrayListOf<LocalFileIm>() }

    /**
     * 文件类型
     */
    private val type by lazy {
        // When there are no arguments the value is 9997; when arguments exist without the key,
        // Bundle.getInt returns 0.
        arguments?.getInt("fileType") ?: 9997
    }

    /**
     * 列表适配器，点击切换选中状态，超过可选数量时提示
     */
    private val adapter by lazy {
        // Deselecting is always allowed, while selecting first asks the activity whether more can
        // be chosen. In both cases the item flag is changed before updateSelection sees the item,
        // and the tick view is then synced from that flag.
        LocalFileAdapter(mContext, type, dataList) { item: LocalFileIm, selectView: ImageView, _: Int ->
            if (item.isSelect) {
                item.isSelect = false
                activity.updateSelection(item)
                selectView.isSelected = item.isSelect
            } else if (activity.canSelectMore()) {
                item.isSelect = true
                activity.updateSelection(item)
                selectView.isSelected = item.isSelect
            } else {
                // If the limit is reached, the item stays unselected and only the maximum count
                // from the activity is shown.
                Toast.makeText(mContext, "最多可选择${activity.maxNum}个文件", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
