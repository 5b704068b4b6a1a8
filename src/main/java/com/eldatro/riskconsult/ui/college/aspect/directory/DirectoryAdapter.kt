/*
 * Binds each aspect axis entry to a row showing its week, its description and its first two
 * pictures. Taps on a row go to the click callback given by the owner.
 */
package com.eldatro.riskconsult.ui.college.aspect.directory

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen

class DirectoryAdapter(
    context: Context,
    dataList: MutableList<CollegeDetailsBeen.AspectAxisBeen>,
    private val onItemClick: (CollegeDetailsBeen.AspectAxisBeen) -> Unit
) : CommonAdapter<CollegeDetailsBeen.AspectAxisBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, i: Int) {
        val been = dataList[i]
        holder.setText(R.id.tvTime, been.week)
        holder.setText(R.id.tvTitle, been.aspectDescription)
        // pictureList() needs at least two entries. With fewer, the index throws and the catch
        // leaves the remaining images empty instead of crashing the list.
        holder.findView<ImageView>(R.id.iv1).setImageDrawable(null)
        holder.findView<ImageView>(R.id.iv2).setImageDrawable(null)
        try{
            with(been.pictureList()){
                holder.findView<ImageView>(R.id.iv1).loadImage(this[0])
                holder.findView<ImageView>(R.id.iv2).loadImage(this[1])
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // The listener is set on every bind, so it always captures the entry this holder currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick(been)
        }
    }

    /**
     * The layout id doubles as the view type, so all rows share one type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.college_details_aspect_axis

}
