/*
 * Confirmation dialog for sending a download to an email address. show stores the item id, coin
 * cost, earlier-download flag and preset email. initView builds the hint text and the email field
 * from those values. Confirming with a non-empty address calls the onSure callback passed at
 * construction and then dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.download

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_download.view.*

@SuppressLint("ValidFragment")
class DownloadDialog(private val onSure: (id: String, email: String) -> Unit) : BaseCenterDialog() {
    private var coin = 0
    private var alreadyDownloaded = false
    private var email: String? = null
    // lateinit and set only in show, so reading it on confirm throws unless the dialog was opened
    // through show.
    private lateinit var id: String
    override fun getWidthRatio(): Float
        = 0.8F
    override fun getLayout(): Int
        = R.layout.dialog_download

    override fun initData(bundle: Bundle) {

    }

    override fun initView(view: View) {
        val spannable = SpannableStringBuilder("")
        // An earlier download gets a fixed note with no cost line. Otherwise the coin amount is
        // colored #FFA200; for example, coin 5 shows 5 in that color before the unit.
        if (alreadyDownloaded) {
            spannable.clear()
            spannable.append("您已下载该文章，请前往邮箱查看。如需重新下载，不会重复扣除学分。")
        } else {
            spannable.clear()
            spannable.append("需要扣除")
                .append(
                    "${coin}学分",
                    ForegroundColorSpan(Color.parseColor("#FFA200")),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                .append("，请确认您的接收邮箱：")
        }
        view.edtEmail.setText(email)
        view.tvHint.text = spannable
        view.tvCancel.setOnClickListener { dismissThis(isResumed) }
        view.tvSure.setOnClickListener {
            val email = view.edtEmail.text.toString()
            // An empty field keeps the dialog open and sends nothing; the typed text, not the
            // preset email, is what onSure receives.
            if (TextUtils.isEmpty(email)) return@setOnClickListener
            onSure(id, email)
            dismissThis(isResumed)
        }
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        id: String,
        coin: Int,
        alreadyDownloaded: Boolean,
        email: String?
    ) {
        super.showDialog(manager, tag)
        this.coin = coin
        this.id = id
        this.alreadyDownloaded = alreadyDownloaded
        this.email = email
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
