/*
 * Lists local files in a RecyclerView, where the type code passed at construction picks both the
 * row layout and how each icon is drawn. getItemViewType returns a layout id that
 * onCreateViewHolder inflates directly, and onBindViewHolder switches on that id. 9997 gives
 * picture cells loaded by Glide, and every other code gives file rows with an icon, name, size and
 * modified time. Taps hand the item, its selection indicator and its position to the callback. The
 * adapter only mirrors item.isSelect and leaves toggling to the caller.
 */
package com.eldatro.riskconsult.ui.localfile.adapter

import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.text.format.Formatter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import java.io.File

/**
 * 文件适配器
 */
class LocalFileAdapter(private val mContext: Context,
                       private val type:Int,
                       private val dataList:List<LocalFileIm>,
                       private val onItemClick:(item:LocalFileIm, v:ImageView, position:Int)->Unit):RecyclerView.Adapter<LocalFileAdapter.LocalFileHolder>(){

    /**
     * Created once, on first inflation.
     */
    private val mInflater by lazy { LayoutInflater.from(mContext) }

    /**
     * Caches looked-up views by id in a SparseArray, so rebinding a recycled row skips
     * findViewById.
     */
    class LocalFileHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val mView by lazy { SparseArray<View?>() }

        fun <T : View> getView(id: Int): T {
            var view = mView[id]
            if (view == null) {
                view = itemView.findViewById(id)
                mView.put(id, view)
            }
            // Throws NullPointerException if the layout lacks the id, and the cast to T is
            // unchecked.
            return view!! as T
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalFileHolder {
        // viewType is the layout resource id itself, as returned by getItemViewType.
        return LocalFileHolder(mInflater.inflate(viewType,parent,false))
    }

    override fun onBindViewHolder(holder: LocalFileHolder, position: Int) {
        val item = dataList[position]
        // Every position shares one view type, since it depends only on the adapter's type code.
        when(getItemViewType(position)){
            R.layout.local_file_item_file ->{
                val ivCover = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover)
                when(type){
                    9998 ->{//音频
                        ivCover.setImageResource(R.mipmap.local_audio)
                    }
                    9996 ->{//其他
                        // Takes everything from the last dot; a name with no dot or an unmatched
                        // extension shows the unknown icon.
                        when(item.name.substring(item.name.lastIndexOf(".").coerceAtLeast(0),item.name.length)){
                            ".pdf",".pdfx" ->ivCover.setImageResource(R.mipmap.local_pdf)
                            ".doc",".docx" ->ivCover.setImageResource(R.mipmap.local_doc)
                            ".ppt",".pptx" ->ivCover.setImageResource(R.mipmap.local_ppt)
                            ".xls",".xlsx" ->ivCover.setImageResource(R.mipmap.local_exe)
                            else ->ivCover.setImageResource(R.mipmap.local_unknow)
                        }
                    }
                    // The suffix match is case-sensitive, so "notes.TXT" gets the unknown icon.
                    9995 ->{
                        if(item.name.endsWith(".txt"))
                            ivCover.setImageResource(R.mipmap.local_txt)
                        else
                            ivCover.setImageResource(R.mipmap.local_unknow)
                    }
                    else ->{//图片
                        // Any type code other than 9998, 9996 and 9995 loads the file itself as an
                        // image through a file URI.
                        Glide.with(ivCover)
                            .load(Uri.fromFile(File(item.path)))
                            .into(ivCover)
                    }
                }
                holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTitle).text = item.name
                // Byte counts are shown in human-readable units for the context's locale.
                holder.getView<TextView>(R.id.tvSize).text = Formatter.formatFileSize(mContext,item.fileSize)
                // lastModifyTime is taken as epoch milliseconds.
                holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTime).text = DateFormat.format("yyyy-MM-dd HH:mm:ss",item.lastModifyTime)
                val ivSelectStatus = holder.getView<ImageView>(R.id.ivSelectStatus)
                ivSelectStatus.isSelected = item.isSelect
                // In file rows the whole row is clickable, while in picture cells only the image
                // is.
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(item, ivSelectStatus,position)
                }
            }
            R.layout.local_file_item_picture ->{
                val ivSelectStatus = holder.getView<ImageView>(R.id.ivSelectStatus)
                ivSelectStatus.isSelected = item.isSelect
                val mImageView = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
                // The raw path string is handed to Glide, and the default image covers both
                // loading and failure.
                Glide.with(mImageView).load(item.path)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .into(mImageView)
                mImageView.setOnClickListener {
                    onItemClick.invoke(item, ivSelectStatus,position)
                }
            }
        }

    }

    override fun getItemCount() = dataList.size

    override fun getItemViewType(position: Int): Int {
        // Only 9997 selects the picture layout, and every other code, including unknown ones,
        // falls back to file rows.
        return if(type != 9997) R.layout.local_file_item_file else R.layout.local_file_item_picture
    }
}
