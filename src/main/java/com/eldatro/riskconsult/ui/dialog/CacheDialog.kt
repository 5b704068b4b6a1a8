/*
 * Bottom dialog with confirm and cancel buttons; each runs its own callback, then dismisses the
 * dialog.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import kotlinx.android.synthetic.main.dialog_cache.view.*

class CacheDialog(
    private val onSure: () -> Unit,
    private val onCancle: () -> Unit
) : BaseBottomDialog() {
    // The no-arg constructor supplies empty callbacks, so either button then only dismisses the
    // dialog.
    constructor() : this({}, {})

    override fun getLayout() = R.layout.dialog_cache

    override fun initData(bundle: Bundle) {}

    override fun initView(view: View) {
        view.tvSure.setOnClickListener {
            onSure()
            dismissThis(isResumed())
        }
        view.tvCancle.setOnClickListener {
            onCancle()
            dismissThis(isResumed())
        }
    }
}
