/*
 * Centered dialog that shows a title and body text, both with default values fixed in the
 * constructor. ivClose is the only control, and it dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_invite_code_expalin.view.*

class InviteCodeExplainDialog (private val title : String = "激活码使用说明" ,
                               private val contentStr: String
                               = "该激活码只能使用一次，使用后可延长 账号期限1年") :
        BaseCenterDialog() {

    override fun getLayout(): Int = R.layout.dialog_invite_code_expalin

    override fun initData(bundle: Bundle) {
    }

    // Title and content come from constructor values and are applied each time the view is
    // created, so no show overload or bundle is involved.
    override fun initView(view: View) {
        view.tvTitle.text = title
        view.tvContent.text = contentStr
        view.ivClose.setOnClickListener {
            dismissThis(isResumed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
