/*
 * Asks the user to confirm spending credits on a product, showing the cost and the current score.
 * show stores the cost, score and product id on the instance. initView reads them into the texts
 * and the confirm handler returns the id through onSure.
 */
package com.eldatro.riskconsult.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_covert.view.*

class CovertDialog(
    private val onSure: (productId: String) -> Unit
) : BaseCenterDialog() {
    override fun initData(bundle: Bundle) {}
    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        view.tvHint.text = "是否花费${credits}学分兑换该商品"
        view.tvScore.text = "（当前学分为：${score}分）"
        view.tvCancel.setOnClickListener {
            dismissThis(isResumed)
        }
        view.tvSure.setOnClickListener {
            dismissThis(isResumed)
            // productId is lateinit, so confirming on an instance that never went through show
            // throws UninitializedPropertyAccessException.
            onSure(productId)
        }
    }
    fun show(manager: FragmentManager, tag: String, credits: Int, score: Int, productId: String) {
        super.showDialog(manager, tag)
        this.credits = credits
        this.score = score
        this.productId = productId
    }
    private var credits = 0
    private var score = 0
    private lateinit var productId: String

    override fun getLayout(): Int = R.layout.dialog_covert
}
