/*
 * Asks for a whole number from 1 to a caller-given maximum and passes it to onSure as a string.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class ShowSizeInputDialog(private val onSure:(String)->Unit):BaseCenterDialog() {
    /** 输入最大值 */
    private var inputMax = 0

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissThis(isResumed)
        }
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            try {
                val editText = view.findViewById<EditText>(R.id.mEditText)
                // Empty or non-numeric text makes toInt throw. The catch shows the same range
                // toast and returns, so the dialog stays open.
                val input = editText.text.toString().toInt()
                // With inputMax 5, "3" calls onSure("3") and falls through to dismiss, while "7"
                // shows the toast. "03" arrives as "3" because the parsed Int is turned back into
                // a string.
                if (input in 1..inputMax){
                    onSure(input.toString())
                }else{
                    ToastUtils.getInstance().show("请输入1至$inputMax")
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入1至$inputMax")
                return@setOnClickListener
            }
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {
    }

    /**
     * Before this runs inputMax is 0, so the range 1..0 rejects every input.
     */
    fun showDialog(manager: FragmentManager,tag:String,inputMax:Int){
        super.showDialog(manager, tag)
        this.inputMax = inputMax
    }
    override fun getLayout(): Int = R.layout.dialog_show_size_input
}
