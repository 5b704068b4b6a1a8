/*
 * Confirmation dialog for joining a group. It builds a hint with the group name highlighted, and
 * on confirm it passes the same GroupBeen back through onSure. show stores the group in the
 * lateinit data, and initView reads it when the view is built.
 */
package com.eldatro.riskconsult.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.entity.commont.GroupBeen
import kotlinx.android.synthetic.main.dialog_apply.view.*

class ApplyDialog(private val onSure: (data: GroupBeen) -> Unit) : BaseCenterDialog() {

    override fun getLayout() = R.layout.dialog_apply

    override fun initData(bundle: Bundle) {}

    private val hintBuilder by lazy { SpannableStringBuilder() }

    private lateinit var data: GroupBeen

    override fun initView(view: View) {
        // The lazy builder outlives each view, so it is cleared before building; otherwise
        // recreating the view would repeat the hint text.
        hintBuilder.clear()
        hintBuilder.append("确定加入")
            .append(data.name, ForegroundColorSpan(Color.parseColor("#FFA200")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("圈子？")
        view.tvHint.text = hintBuilder

        // A tap anywhere on the root view closes the dialog without calling onSure.
        view.setOnClickListener {
            dismissThis(isResumed())
        }
        view.tvSure.setOnClickListener {
            onSure(data)
            dismissThis(isResumed())
        }
    }

    fun show(
        manager: FragmentManager, tag: String, data: GroupBeen
    ) {
        super.showDialog(manager, tag)
        this.data = data
    }
}
