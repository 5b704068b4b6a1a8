package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_delete_notice.view.*

class DeleteNoticeDialog(private val onSure: (id: Int) -> Unit) : BaseCenterDialog() {
    override fun initData(bundle: Bundle) {
    }

    // Cancel only closes the dialog; confirm hands back the value given to show, then closes it.
    // dismissThis is given isResumed, reflecting whether the fragment is currently resumed.
    override fun initView(view: View) {
        view.tvCancel.setOnClickListener {
            dismissThis(isResumed)
        }
        view.tvSure.setOnClickListener {
            onSure(value)
            dismissThis(isResumed)
        }
    }

    fun show(manager: FragmentManager, tag: String, value: Int){
        super.showDialog(manager,tag)
        this.value = value
    }
    private var value = 0

    override fun getLayout(): Int = R.layout.dialog_delete_notice
}
