/*
 * Shows an integer score and a severity label from it, with the score set through showDialog
 * before the view is built.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class VomitResultDialog : BaseCenterDialog() {
    override fun initData(bundle: Bundle) {}
    override fun getLayout(): Int = R.layout.dialog_vomit_result
    private var result = 0
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvResult).text = "$result"
        // The ranges cover every Int: 6 or below gives the mild label, 7 to 12 the moderate one,
        // and 13 or more the severe one, so 9 shows "中度NVP".
        view.findViewById<TextView>(R.id.tvResult2).text =
            when(result){
                in Int.MIN_VALUE..6 ->"轻度NVP"
                in 7..12 ->"中度NVP"
                in 13..Int.MAX_VALUE ->"严重NVP"
                else -> ""
            }
    }

    fun showDialog(manager: FragmentManager, tag: String, result: Int) {
        super.showDialog(manager, tag)
        // Assigned after super.showDialog, and read when initView builds the view.
        this.result = result
    }
}
