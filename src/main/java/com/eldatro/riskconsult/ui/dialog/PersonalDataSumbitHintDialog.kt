/*
 * Asks the user to confirm in a centered dialog: confirming runs onSure and then closes it, while
 * cancelling only closes it.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_personal_data_sumbit_hint.view.*

/**
 * 个人资料未提交提醒
 * @param onSure 点击确认时回调
 */
class PersonalDataSumbitHintDialog(
    private val onSure: () -> Unit
) : BaseCenterDialog() {
    // Gives a no-argument constructor whose onSure does nothing, so an instance built this way
    // only closes.
    constructor() : this({})

    override fun getLayout() = R.layout.dialog_personal_data_sumbit_hint

    override fun initView(view: View) {
        view.tvCancle.setOnClickListener {
            dismissThis(this.isResumed)
        }

        view.tvSure.setOnClickListener {
            onSure.invoke()
            dismissThis(this.isResumed)
        }
    }

    override fun initData(bundle: Bundle) {
    }
}
