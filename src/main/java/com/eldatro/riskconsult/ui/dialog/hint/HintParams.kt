/*
 * Holds every setting that HintDialog reads, as mutable properties with defaults, so a recreated
 * dialog and a new Builder start from the same values. Builder writes these values and HintDialog
 * only reads them.
 */
package com.eldatro.riskconsult.ui.dialog.hint

import android.content.Context
import android.graphics.Color
import android.view.Gravity

data class HintParams(
    var context: Context,
    var layoutId: Int,
    var title:CharSequence = "",
    var width:Int = 0,
    var titleGravity:Int = Gravity.CENTER,
    var widthPercentage: Float = 0.7f,
    var leftText:CharSequence = "取消",
    var onLeftClickListener: HintDialog.OnClickListener?=null,
    var rightText:CharSequence = "确定",
    var onRightClickListener: HintDialog.OnClickListener?=null,
    var lineColor: Int = Color.parseColor("#F1F2F2"),
    var cancelable: Boolean = true,
    var canceledOnTouchOutside: Boolean = true
) {
    /**
     * Replaces the generated toString. Equals, hashCode and copy are still generated over all
     * constructor properties, including the context and both listeners.
     */
    override fun toString(): String {
        return "HintParams(context=$context, layoutId=$layoutId, title=$title, with=$width, titleGravity=$titleGravity, withPercentage=$widthPercentage, leftText=$leftText, onLeftClickListener=$onLeftClickListener, rightText=$rightText, onRightClickListener=$onRightClickListener, lineColor=$lineColor, mCancelable=$cancelable, mOutSide=$canceledOnTouchOutside)"
    }
}
