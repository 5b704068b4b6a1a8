/*
 * Centered dialog that displays a message passed to show. The text is held in hintStr until
 * initView copies it into contentTv. onDismiss is invoked from onDestroy, after the base class
 * cleanup.
 */
package com.eldatro.riskconsult.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_maturity_time.view.*

class MaturityTimeDialog(
    private val onDismiss: () -> Unit
) : BaseCenterDialog() {

    // Starts as an empty string, which is what contentTv receives if show has not assigned a value
    // by the time initView runs.
    var hintStr: String = ""

    override fun getLayout(): Int = R.layout.dialog_maturity_time

    override fun initData(bundle: Bundle) {
    }
    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        view.contentTv.text = "$hintStr"
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        hintStr: String
    ) {
        super.showDialog(manager, tag)
        this.hintStr = hintStr
    }

    override fun onDestroy() {
        super.onDestroy()
        onDismiss.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
