/*
 * Shows the user's own tools in one cell layout and puts a remove button on each cell while
 * editing. A tap on the cell goes to onItemClick, and a tap on the button passes the bean's id to
 * onRemove.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.AssistantToolBean

class MyToolAdapter(
    context: Context,
    dataList: MutableList<AssistantToolBean>,
    val onItemClick: (AssistantToolBean) -> Unit,
    val onRemove: (Int) -> Unit
    ) : CommonAdapter<AssistantToolBean>(
    context,
    dataList
) {

    private var editing=false
    fun setEditing(editing: Boolean) {
        this.editing = editing
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mImageView).setImageResource(bean.imgResId)
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, bean.title)
        val ivStage = holder.findView<ImageView>(R.id.ivStage)
        // Evaluated on each bind, so the full rebind in setEditing toggles the button on every
        // visible cell at once.
        ivStage.visibility=if(editing) View.VISIBLE else View.GONE
        ivStage.setOnClickListener {
            onRemove(bean.id)
        }
        holder.itemView.setOnClickListener {
            onItemClick(bean)
        }
    }

    /**
     * Every position shares one view type, which is this layout resource id.
     */
    override fun getItemViewType(position: Int)= R.layout.item_new_small_tool
}
