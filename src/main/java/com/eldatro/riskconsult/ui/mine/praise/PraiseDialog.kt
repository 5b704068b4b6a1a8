/*
 * Shows a centred dialog that gives the user a name and the number of praises they received. The
 * caller passes both values through show, which stores them in fields, and initView reads those
 * fields to fill the layout. A positive count gets a congratulation line with the number styled on
 * its own, while zero or less gets an encouragement line. The OK button dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.mine.praise

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class PraiseDialog : BaseCenterDialog() {

    private var praiseCount = 0
    private var name = ""

    override fun initView(view: View) {
        view!!.findViewById<TextView>(R.id.tvName).text = name
        // For a count of 3, the text reads as the congratulation with "3" alone carrying
        // PraiseTvNumStyle. SPAN_EXCLUSIVE_EXCLUSIVE stops the span from spreading onto the text
        // appended after it.
        if(praiseCount > 0){
            var ssb = SpannableStringBuilder()
            ssb.append("恭喜您，共获得").append(praiseCount.toString(),TextAppearanceSpan(mContext, R.style.PraiseTvNumStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("个赞")
            view.findViewById<TextView>(R.id.mTextView).text = ssb
        }else{
            view.findViewById<TextView>(R.id.mTextView).text = "不要灰心，继续努力"
        }
        view.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismissThis(isResumed)
        }
    }

    /**
     * Values go into plain fields rather than fragment arguments, and initData ignores its bundle,
     * so initView sees only what this call stored.
     */
    fun show(
        manager: FragmentManager,
        tag: String,
        name: String,
        praiseCount: Int
    ) {
        super.show(manager, tag)
        this.name = name
        this.praiseCount = praiseCount
    }

    override fun initData(bundle: Bundle) {

    }

    override fun getWidthRatio(): Float
        = 0.65f

    override fun getLayout(): Int
        = R.layout.dialog_praise

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
