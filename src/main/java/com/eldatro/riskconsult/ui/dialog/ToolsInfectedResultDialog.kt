/*
 * Shows four value and result pairs, each a CharSequence handed to showDialog, in a centered
 * dialog at a 0.8 width ratio. showDialog stores the texts in lateinit fields and initView copies
 * them into the matching TextViews, so the fields must be set before the view is built.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class ToolsInfectedResultDialog : BaseCenterDialog() {
    /**
     * Pairs share a suffix: valueSBn goes to tvValuen and resultSBn to tvResultn. Using
     * CharSequence keeps any spans the caller styled.
     */
    private lateinit var valueSB1:CharSequence
    private lateinit var valueSB2:CharSequence
    private lateinit var valueSB3:CharSequence
    private lateinit var valueSB4:CharSequence
    private lateinit var resultSB1:CharSequence
    private lateinit var resultSB2:CharSequence
    private lateinit var resultSB3:CharSequence
    private lateinit var resultSB4:CharSequence

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvValue1).text = valueSB1
        view.findViewById<TextView>(R.id.tvResult1).text = resultSB1

        view.findViewById<TextView>(R.id.tvValue2).text = valueSB2
        view.findViewById<TextView>(R.id.tvResult2).text = resultSB2

        view.findViewById<TextView>(R.id.tvValue3).text = valueSB3
        view.findViewById<TextView>(R.id.tvResult3).text = resultSB3

        view.findViewById<TextView>(R.id.tvValue4).text = valueSB4
        view.findViewById<TextView>(R.id.tvResult4).text = resultSB4
    }

    /**
     * Parameters come as all four values, then all four results, not in pairs. Swapping them puts
     * results in value slots with no compile error, since all are CharSequence.
     */
    fun showDialog(manager: FragmentManager,tag:String,
                   valueSB1:CharSequence,
                   valueSB2:CharSequence,
                   valueSB3:CharSequence,
                   valueSB4:CharSequence,
                   resultSB1:CharSequence,
                   resultSB2:CharSequence,
                   resultSB3:CharSequence,
                   resultSB4:CharSequence){
        super.showDialog(manager, tag)
        this.valueSB1 = valueSB1
        this.valueSB2 = valueSB2
        this.valueSB3 = valueSB3
        this.valueSB4 = valueSB4

        this.resultSB1 = resultSB1
        this.resultSB2 = resultSB2
        this.resultSB3 = resultSB3
        this.resultSB4 = resultSB4
    }

    override fun initData(bundle: Bundle) {

    }

    override fun getWidthRatio() = 0.8f

    override fun getLayout(): Int = R.layout.dialog_tools_infected_result

}
