/*
 * Shows three precomputed texts, for morning, night and hs, in a centered dialog at a 0.8 width
 * ratio. showDialog stores them and initView puts them into their TextViews.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class ToolsInsulinResultDialog : BaseCenterDialog() {
    private lateinit var morningSb: CharSequence
    private lateinit var nightSb: CharSequence
    private lateinit var hsSb: CharSequence

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvMorning).text = morningSb
        view.findViewById<TextView>(R.id.tvNight).text = nightSb
        view.findViewById<TextView>(R.id.tvHs).text = hsSb
    }

    fun showDialog(manager: FragmentManager, tag: String, morningSb: CharSequence,
                   nightSb: CharSequence,
                   hsSb: CharSequence
    ) {
        // The fields are assigned after super.showDialog returns. If the base class built the view
        // inside that call, initView would read them unset and throw.
        super.showDialog(manager, tag)
        this.morningSb = morningSb
        this.nightSb = nightSb
        this.hsSb = hsSb
    }

    override fun initData(bundle: Bundle) {

    }

    override fun getWidthRatio() = 0.8f
    override fun getLayout(): Int = R.layout.dialog_tools_insulin_result

}
