/*
 * Builds the bubble view in code rather than from a layout, and tells the guide overlay where to
 * place it relative to the highlighted target.
 */
package com.eldatro.riskconsult.widget.guideview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

/**
 * Guide component showing [hint] in a white rounded bubble below the target, right-aligned with it.
 */
class SimpleComponent(private val hint: String) : Component {

    override fun getView(inflater: LayoutInflater): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            text = hint
            gravity = Gravity.CENTER
            textSize = 15f
            setTextColor(Color.parseColor("#41484D"))
            // Padding and corner radius are given in dp and scaled by density. At density 3 this
            // is 48 px left and right, 30 px top and bottom, and a 24 px corner radius.
            val h = (16 * density).toInt()
            val v = (10 * density).toInt()
            setPadding(h, v, h, v)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 8 * density
            }
        }
    }

    override fun getAnchor(): Int = Component.ANCHOR_BOTTOM

    override fun getFitPosition(): Int = Component.FIT_END

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 12
}
