/*
 * Shared base for the NT controllers. Subclasses supply the table-backed getPercent and the
 * formula-only computePercent, and reuse its string lookup, its chart-point list and its
 * one-decimal formatting.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.controller

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import io.reactivex.Observer
import java.math.RoundingMode
import java.text.NumberFormat

abstract class NewNTBaseController(private val mFragment: Fragment) {

    abstract fun getPercent(
        params: NewNTParams,
        observer: Observer<String>
    )

    /**
     * 没有百分比的时候直接用公式计算
     */
    abstract fun computePercent(params: NewNTParams) : String

    protected fun getString(@StringRes id: Int) : String = mFragment.getString(id)

    /**
     * addPoint only appends, so every earlier point stays in the list, and the whole list is
     * handed to the view again on each call.
     */
    val pointList:MutableList<PointIm> by lazy { mutableListOf<PointIm>() }
    fun addPoint(view: ToolLineView,x:Float,y:Float) {
        pointList.add(object :PointIm{
            override fun getXValue(): Float
                = x
            override fun getYValue(): Float
                = y
        })
        view.pointList = pointList
    }

    /**
     * Uses the default locale, so the separators vary. At most one fraction digit, rounded half
     * up, e.g. 1.25 → "1.3", 2.0 → "2".
     */
    protected fun formatValue(value:Double) : String =
        NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 1
            roundingMode = RoundingMode.HALF_UP
        }.format(value)
}
