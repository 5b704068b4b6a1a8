/*
 * Shows a message supplied through showDialog in a centered dialog that closes on its single
 * button.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class RejectDialog : BaseCenterDialog(){
    private var content:String? = null
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismissThis(isResumed)
        }
        // Read when the view is built, so it shows whatever showDialog stored by then. A null
        // content leaves the TextView empty.
        view.findViewById<TextView>(R.id.tvContent).text = content
    }

    fun showDialog(manager: FragmentManager,tag:String,content:String?){
        super.showDialog(manager, tag)
        this.content = content
    }

    override fun initData(bundle: Bundle) {

    }
    override fun getLayout(): Int = R.layout.dialog_reject

}
