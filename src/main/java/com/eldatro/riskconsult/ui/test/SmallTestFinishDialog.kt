/*
 * Shows a centered dialog that reports how many questions were answered wrong in a small test.
 * Both buttons close the dialog, but only the confirm button runs onSure first.
 */
package com.eldatro.riskconsult.ui.test

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_small_test_finish.view.*

class SmallTestFinishDialog(
    private val onSure: () -> Unit
) : BaseCenterDialog() {

    // Defaults to 0. show sets it, and initView reads it when it builds the message text.
    private var wrongCount: Int = 0

    override fun initData(bundle: Bundle) {}

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        view.mTextView.text = "本次小测试错了： ${wrongCount}道题，继续加油噢~"
        // onSure runs before the dialog dismisses itself.
        view.tvSure.setOnClickListener {
            onSure()
            dismissThis(isResumed)
        }
        view.tvCancel.setOnClickListener { dismissThis(isResumed) }
    }

    override fun getLayout(): Int = R.layout.dialog_small_test_finish

    fun show(manager: FragmentManager, tag: String, wrongCount: Int) {
        super.show(manager, tag)
        this.wrongCount = wrongCount
    }
}
