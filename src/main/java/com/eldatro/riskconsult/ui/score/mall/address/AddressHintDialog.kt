/*
 * A centred two-button prompt: the left button dismisses it and then runs onExit, while the right
 * button only dismisses it.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

import kotlinx.android.synthetic.main.dialog_address_hint.view.*

class AddressHintDialog(private val onExit:()->Unit):BaseCenterDialog() {
    // With this constructor the left button acts like the right one, since onExit does nothing.
    constructor() : this({})

    override fun initView(view: View) {
        view.tvLeft.setOnClickListener {
            dismissThis(isResumed)
            onExit()
        }
        view.tvRight.setOnClickListener {
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {

    }

    override fun getLayout(): Int {
        return R.layout.dialog_address_hint
    }

}
