/*
 * Centered dialog that collects free text and hands it to onSure. The isExpert flag given to show
 * decides whether tvHint is visible and which hint text the input field shows.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentManager

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

import kotlinx.android.synthetic.main.consultation_dialog_suggest.view.*

class ConsultationSuggestDialog(
    private val onSure: (String) -> Unit
) : BaseCenterDialog(){

    // Read in initView, so it only takes effect if it is set before the view is built; show
    // assigns it right after calling showDialog.
    private var isExpert = false

    override fun getLayout(): Int = R.layout.consultation_dialog_suggest

    override fun initView(view: View) {
        view.tvHint.visibility = if (isExpert) View.VISIBLE else View.GONE
        view.tvRight.setOnClickListener {
            val input = view.mEditText.text.toString()
            // Only a truly empty string is rejected, with a toast, and the dialog stays open.
            // Input made only of spaces passes this check and is sent to onSure.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.getInstance().show("请输入内容")
                return@setOnClickListener
            }
            onSure(input)
            dismissThis(isResumed)
        }
        view.tvLeft.setOnClickListener {
            dismissThis(isResumed)
        }
        view.mEditText.hint = if (isExpert) "会诊意见..." else "分娩追踪结果..."
    }

    override fun initData(bundle: Bundle) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun show(manager: FragmentManager, tag: String, isExpert: Boolean) {
        super.showDialog(manager, tag)
        this.isExpert = isExpert
    }
}
