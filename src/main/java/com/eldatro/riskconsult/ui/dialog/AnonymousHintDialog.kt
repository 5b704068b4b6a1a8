/*
 * Centered dialog offering two choices; each button runs its own callback and then dismisses the
 * dialog.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dailog_anonymous_hint.view.*

class AnonymousHintDialog(
    private val onAnonymous: () -> Unit, private val onRealName: () -> Unit
) : BaseCenterDialog() {
    // The no-arg constructor passes empty callbacks, so either button then only dismisses the
    // dialog.
    constructor() : this({}, {})

    override fun getLayout() = R.layout.dailog_anonymous_hint

    override fun initData(bundle: Bundle) {}

    override fun initView(view: View) {
        view.tvAnonymous.setOnClickListener {
            onAnonymous()
            dismissThis(isResumed())
        }
        view.tvRealName.setOnClickListener {
            onRealName()
            dismissThis(isResumed())
        }
    }
}
