/*
 * Builds its two entries in code in init. Each entry is a square grey TextView that calls the
 * matching listener method when tapped. The listener can be set or cleared at any time, and with
 * none set taps do nothing. As an IPanel it supplies reset and getPanelHeight to the keyboard
 * code.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatro.riskconsult.keybord.IPanel

/**
 * The chat's "more" panel (ChatActivity, id mCMorePanel): a row with "拍摄" (camera) and "图片"
 * (gallery) that reports the tap to its listener. KeyboardHelper slides it in under the input
 * panel and reads its height.
 */
class CMorePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IPanel {

    interface CMorePanelListener {
        fun onShootClick()
        fun onSelectPic()
    }

    /**
     * Read at tap time, so a listener set after init still receives taps.
     */
    private var listener: CMorePanelListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(entry("拍摄") { listener?.onShootClick() })
        addView(entry("图片") { listener?.onSelectPic() })
    }

    private fun entry(label: String, onClick: () -> Unit): TextView = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#333333"))
        textSize = 14f
        // 64 dp in pixels, e.g. density 3.0 gives 192 px squares with 48 px margins on the left,
        // top and bottom.
        val size = (64 * resources.displayMetrics.density).toInt()
        layoutParams = LayoutParams(size, size).apply { leftMargin = size / 4; topMargin = size / 4; bottomMargin = size / 4 }
        setBackgroundColor(Color.parseColor("#E8E8E8"))
        setOnClickListener { onClick() }
    }

    fun setListener(listener: CMorePanelListener?) {
        this.listener = listener
    }

    /** Nothing to collapse: the panel keeps its content; KeyboardHelper moves it. */
    override fun reset() {}

    override fun getPanelHeight(): Int {
        // Uses the laid-out height when there is one. Before the first layout, height is 0.
        if (height > 0) return height
        // Not laid out yet: the height its entries need.
        measure(
            MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Measured with the screen width as the limit and no height limit, so the result is one
        // entry plus its top and bottom margins, 96 dp.
        return measuredHeight
    }
}
