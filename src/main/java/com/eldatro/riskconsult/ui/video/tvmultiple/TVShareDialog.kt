package com.eldatro.riskconsult.ui.video.tvmultiple

import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog

/**
 * Bottom sheet that only inflates the shared share layout; initView and initData add no behaviour
 * of their own.
 */
class TVShareDialog : BaseBottomDialog() {

    override val layout: Int
        get() = R.layout.dialog_share

    override fun initView(view: View) {
    }

    override fun initData(bundle: Bundle) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
