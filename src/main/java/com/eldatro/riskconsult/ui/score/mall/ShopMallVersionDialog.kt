package com.eldatro.riskconsult.ui.score.mall

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

/**
 * A centered dialog that shows a hint and calls onSure when tvSure is tapped; a touch outside does
 * not cancel it, and it is not full screen.
 */
class ShopMallVersionDialog(private val onSure:()->Unit) : BaseCenterDialog() {

    private var hintStr : String?=null

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun isFullScreen(): Boolean = false

    override fun getLayout(): Int = R.layout.dialog_shop_mall_version

    override fun initView(view: View) {
        view.apply {
            findViewById<TextView>(R.id.mTextView).text = hintStr
            findViewById<TextView>(R.id.tvSure).setOnClickListener { onSure() }
        }
    }

    override fun initData(bundle: Bundle) {
    }

    /**
     * Stores the hint in hintStr, which initView writes into mTextView.
     */
    fun show(manager: FragmentManager,tag: String, hint: String?){
        super.showDialog(manager, tag)
        hintStr = hint
    }
}
