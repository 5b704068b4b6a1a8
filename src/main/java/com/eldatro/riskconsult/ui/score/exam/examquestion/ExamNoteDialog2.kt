/*
 * Shows a non-cancelable centered pre-exam notice whose text comes from a caller-supplied styled
 * string. A five-second countdown starts as soon as the view is built, showing the remaining
 * seconds in color inside the agreement label and enabling the label only on the last tick.
 * Tapping the agreement toggles its selected state and copies it onto the confirm button; cancel
 * and confirm invoke their callbacks and then dismiss.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

class ExamNoteDialog2(val onSure: () -> Unit,
                      val onCanle: () -> Unit) : BaseCenterDialog() {

    override fun getLayout(): Int = R.layout.dialog_exam_note2

    override fun getDialogHeight(): Int = ScreenUtils.getScreenHeight(mContext) * 2 / 3
    override fun getDimAmount(): Float = 0.9f
    override fun isBackCancelable(): Boolean = false
    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initData(bundle: Bundle) {

    }

    override fun initView(view: View) {
        // examInfo is copied into the label once, when the view is built; assigning it afterwards
        // does not update the shown text.
        view.findViewById<TextView>(R.id.tvExamInfo).text = examInfo
        view.findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            view.findViewById<TextView>(R.id.tvAgreement).isSelected = !view.findViewById<TextView>(R.id.tvAgreement).isSelected
            // The confirm button follows the agreement's selected flag, so a second tap disables
            // confirming again.
            view.findViewById<TextView>(R.id.tvSure).isEnabled = view.findViewById<TextView>(R.id.tvAgreement).isSelected
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCanle.invoke()
            dismissThis(isResumed)
        }
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSure()
            dismissThis(isResumed)
        }
        val firstDelay: Long = 0
        val spacePeriod: Long = 1
        val timeCount: Long = 5
        // Ticks 0 to 4 give 4s, 3s, 2s, 1s, 0s, and the label is enabled only at aLong 4, about
        // four seconds after the view is built.
        Observable.interval(firstDelay,spacePeriod, TimeUnit.SECONDS)
            .take(timeCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(aLong: Long?) {
                    // Only the seconds carry the color span; the exclusive flags keep the closing
                    // parenthesis appended next from taking the color.
                    val spannable = SpannableStringBuilder()
                        .append("我已阅读并同意考试说明(")
                        .append("${timeCount - aLong!! - 1}s", ForegroundColorSpan(Color.parseColor("#75A1F3")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(")")
                    tvAgreement.text = spannable
                    // Assigning on every tick keeps the label disabled until the final one.
                    tvAgreement.isEnabled = timeCount-1 == aLong
                }
            })
    }


    var examInfo: SpannableStringBuilder? = null

    fun showExamNoteWithInfo(manager: FragmentManager,
                     tag: String,
                     examInfo: SpannableStringBuilder?) {
        // examInfo is assigned after showDialog, and initView reads it when the view is built.
        showDialog(manager, tag)
        this.examInfo = examInfo
    }

    override fun clearViews() {
        viewCache?.clear()
    }
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Caches lookups from the fragment's root view by id; null results are looked up again, and
     * with no root view it returns null.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var v = viewCache!![id]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
    /**
     * The cast fails when the lookup returns null, so this may only be read while the view exists.
     */
    private val tvAgreement: TextView
        get() = findViewCached(R.id.tvAgreement) as TextView

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views of the destroyed layout from being reused after the view
        // is recreated.
        clearViews()
    }
}
