/*
 * Shows a drop-down panel with a list of MajorBeen choices filled by setData, plus reset and
 * confirm buttons. Tapping a row only records it in selected. Confirm passes selected to onResult
 * and closes the panel; reset clears it and passes null while the panel stays open. Opening and
 * closing fade either shadowView, when set, or the host activity window's alpha over 300 ms, so
 * setData should be called before showOrDismiss.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.specialty

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.widget.LRecyclerView

class SpecialtyPopupWindow(
    val mContext: Context,
    private val onResult:(entity: MajorBeen?) -> Unit
) : PopupWindow(){

    /**
     * Set only by the adapter callback made in setData, cleared by reset, and sent to onResult on
     * confirm.
     */
    private var selected: MajorBeen? = null
    var adapter: SpecialtyAdapter? = null
    var dataList:MutableList<MajorBeen>? = null

    init {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.consulatation_popup_window_specialty, null)
        width  = ViewGroup.LayoutParams.MATCH_PARENT
        // 340 dp converted to pixels with the system display metrics; at density 3.0 this gives
        // 1020 px.
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, Resources.getSystem().displayMetrics).toInt()
        isFocusable = false
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<Button>(R.id.btRest).setOnClickListener { reset() }
        contentView.findViewById<Button>(R.id.btSure).setOnClickListener {
            onResult(selected)
            dismiss()
        }
    }

    /**
     * Unlike confirm, this reports the cleared choice right away and leaves the panel open.
     */
    private fun reset() {
        selected = null
        dataList?.let { SelectHelper.setAllSelected(it, false) }
        adapter?.notifyDataSetChanged()
        //最上
        if ((contentView.findViewById<LRecyclerView>(R.id.mRecyclerView).adapter?.itemCount ?: 0) > 0){
            contentView.findViewById<LRecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
        }
        onResult(selected)
    }

    /**
     * Optional overlay. When null, the activity window itself is dimmed instead, which needs
     * mContext to be an Activity.
     */
    var shadowView :View? = null

    /**
     * Undoes whichever dimming showOrDismiss applied: the overlay alpha goes 1 to 0, or the window
     * alpha goes 0.7 to 1.
     */
    override fun dismiss() {
        super.dismiss()
        //遮罩层
        if (shadowView != null){
            val animator = ValueAnimator.ofFloat(1f, 0f)
            animator
                .setDuration(300)
                .start()
            animator.addUpdateListener { shadowView!!.alpha = it.animatedValue as Float }
        }else{
            val activity = mContext as Activity
            val animator = ValueAnimator.ofFloat(.7f, 1f)
            animator
                .setDuration(300)
                .start()
            animator.addUpdateListener {
                val lp = activity.window.attributes
                lp.alpha = it.animatedValue as Float
                activity.window.attributes = lp
            }
        }
    }

    fun setData(dataList:MutableList<MajorBeen>){
        this.dataList = dataList
        // A new adapter is made on each call. Its tap callback only stores the item, so nothing
        // reaches onResult until confirm or reset.
        adapter = SpecialtyAdapter(mContext, this.dataList!!, onItemClick = { selected = it })
        contentView.findViewById<LRecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    /**
     * Acts as a toggle: it shows the panel below parent when it is hidden and closes it through
     * the overridden dismiss when it is already showing.
     */
    fun showOrDismiss(parent: View){
        if (!isShowing){
            showAsDropDown(parent, (parent.width - width) / 2, 0)
            if (shadowView != null){
                shadowView!!.visibility = View.VISIBLE
                // The overlay is made visible first so that its fade from 0 to 1 can be seen.
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator
                    .setDuration(300)
                    .start()
                animator.addUpdateListener { shadowView!!.alpha = it.animatedValue as Float }
            }else{
                //设置外部透明度 模仿遮罩层
                val activity = mContext as Activity
                val animator = ValueAnimator.ofFloat(1f, .7f)
                animator
                    .setDuration(300)
                    .start()
                animator.addUpdateListener {
                    val lp = activity.window.attributes
                    lp.alpha = it.animatedValue as Float
                    activity.window.attributes = lp
                }
            }
        }else{
            dismiss()
        }
    }

}
