/*
 * Centered dialog that shows a title and a body of text with a single close button; callers pass
 * both strings through show.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

import kotlinx.android.synthetic.main.consultation_dialog_explain.*

class ExplainDialog : BaseCenterDialog() {
    // Copied into tvTitle and tvContent in initView, so the values passed to show only appear if
    // they are assigned before the view is built.
    private var title: String = ""
    private var content: String = ""

    override fun getWidthRatio(): Float = 0.8f

    override fun getLayout(): Int = R.layout.consultation_dialog_explain

    override fun initView(view: View) {
        tvLeft.setOnClickListener {
            dismissThis(isResumed)
        }
        tvTitle
            .setText(title)
        tvContent
            .setText(content)
    }

    override fun initData(bundle: Bundle) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun show(manager: FragmentManager, title: String, content: String) {
        // The class's simple name is used as the fragment tag, so every instance is shown under
        // the same tag.
        super.showDialog(manager, javaClass.simpleName)
        this.title = title
        this.content = content
    }
}
