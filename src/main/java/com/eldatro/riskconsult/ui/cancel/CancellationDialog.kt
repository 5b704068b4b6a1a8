/*
 * Confirmation dialog for account cancellation: tvLeft runs the onSure callback and then dismisses
 * the dialog, while tvRight only dismisses it; both pass isResumed to dismissThis.
 */
package com.eldatro.riskconsult.ui.cancel

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_cancellation.*

@SuppressLint("ValidFragment")
class CancellationDialog(
    private val onSure: () -> Unit
) : BaseCenterDialog() {
    // Builds the dialog with an empty callback, so confirming only closes it.
    constructor() : this({})

    override fun initData(bundle: Bundle) {

    }

    override fun getLayout() = R.layout.dialog_cancellation

    override fun initView(view: View) {
        tvLeft.setOnClickListener {
            onSure()
            dismissThis(isResumed)
        }
        tvRight.setOnClickListener {
            dismissThis(isResumed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
