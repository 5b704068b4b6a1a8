/*
 * Asks the user to confirm leaving a group. Confirm passes the group code given to showDialog to
 * onSure and then closes the dialog, while cancel only closes it.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class QuitGroupHintDailog(private val onSure:(String)->Unit) : BaseCenterDialog() {
    /**
     * Set only by showDialog. If confirm were pressed before that assignment, reading this
     * lateinit field would throw.
     */
    private lateinit var groupCode:String
    override fun initView(view: View) {
        view.apply {
            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dismissThis(isResumed)
            }
            findViewById<TextView>(R.id.tvSure).setOnClickListener {
                onSure(groupCode)
                dismissThis(isResumed)
            }
        }
    }

    override fun initData(bundle: Bundle) {

    }

    fun showDialog(manager: FragmentManager,tag:String,groupCode:String){
        super.showDialog(manager, tag)
        this.groupCode = groupCode
    }

    override fun getLayout(): Int = R.layout.dialog_quit_group_hint

}
