/*
 * Lets the user pick two blood-test dates, enter an hCG value for each, and send them to the
 * presenter for calculation, then shows the formatted result. Two lazily built date-picker dialogs
 * show the chosen dates in the text views and store them in firstDate and secondDate. The
 * calculate button reads those two fields and the two number inputs, and does nothing unless all
 * four are present and the inputs parse as numbers. showResult, part of the view contract, builds
 * a coloured summary, puts it in the result view and opens a result dialog. A title-bar action
 * opens an error-report screen.
 */
package com.eldatro.riskconsult.ui.smalltools.hcg

import app.text.submitCalculatorTask
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.HCGResultBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_calculator_hcg.*

import java.util.Date

/**
 * The presenter type argument ties the base activity to CalculatorHCGPresenterImpl, and
 * getPresenter hands it the same lazy instance this class uses.
 */
class CalculatorHCGActivity : BaseMVPActivity<CalculatorHCGPresenterImpl>() , CalculatorHCGContract.View{

    /**
     * Created on first use with this activity as its view, and shared by getPresenter, calculate
     * and submitCalculatorTask.
     */
    private val mPresenter by lazy { CalculatorHCGPresenterImpl(this) }
    /**
     * Built on the first tap of tvTime1, and the whole expression evaluates to the picker's
     * dialog, so show() opens that dialog. The select callback both displays and stores the date,
     * and the calculate button depends on it having fired. Only the first three of the six column
     * flags are on.
     */
    private val timePicker1 by lazy {
        @Suppress("DEPRECATION")
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, _ ->
                tvTime1.text = TimeUtils.formatTime(date.time)
                firstDate = date
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .build().apply {
                // Show the picker as a full-width dialog anchored to the bottom of the screen
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The attributes are read, changed and assigned back so that the gravity and dim
                // take effect, and each `!!` throws if the dialog has no window.
                val params = dialog.window!!.attributes
                params.gravity = Gravity.BOTTOM
                params.dimAmount = 0.5f
                dialog.window!!.attributes = params
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                // Zero side margins on the container make the picker content span the full width
                // at the bottom.
                val paramsFra = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                paramsFra.leftMargin = 0
                paramsFra.rightMargin = 0
                dialogContainerLayout.layoutParams = paramsFra
            }.dialog
    }
    /**
     * Stays null until the first selection in timePicker1, and nothing resets it afterwards.
     */
    private var firstDate: Date? = null
    /**
     * Same setup as timePicker1, except that it writes to tvTime2 and secondDate.
     */
    private val timePicker2 by lazy {
        @Suppress("DEPRECATION")
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, _ ->
                tvTime2.text = TimeUtils.formatTime(date.time)
                secondDate = date
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
            .build().apply {
                // Show the picker as a full-width dialog anchored to the bottom of the screen
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val params = dialog.window!!.attributes
                params.gravity = Gravity.BOTTOM
                params.dimAmount = 0.5f
                dialog.window!!.attributes = params
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                val paramsFra = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                paramsFra.leftMargin = 0
                paramsFra.rightMargin = 0
                dialogContainerLayout.layoutParams = paramsFra
            }.dialog
    }
    private var secondDate: Date? = null
    /**
     * One list is reused so that each result replaces the previous one instead of adding to it.
     */
    private val resultDataList by lazy { ArrayList<CharSequence>() }
    private val resultDialog by lazy { ToolsResultDialog() }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, CalculatorHCGActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only the appended second sentence gets the blue colour span, and the first sentence
        // keeps the default text colour.
        val explainSpannableStringBuilder = SpannableStringBuilder("您可以使用下面的计算器，通过输入血液检测日期和相应的βhCG值来计算两次hCG检测样本的倍增时间。")
            .append("如果hCG水平降低，则计算半衰期。", ForegroundColorSpan(Color.parseColor("#75A1F3")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvExplain.text = explainSpannableStringBuilder

        // Without LinkMovementMethod the ClickableSpan below never receives taps, so the link text
        // would do nothing.
        tvAnalysis.movementMethod = LinkMovementMethod.getInstance()
        val analysisSpannableStringBuilder = SpannableStringBuilder()
            .append("《β-hCG解析》", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MultipleWebActivity.start(
                        this@CalculatorHCGActivity, "β-hCG解析",
                        "https://manager.healthtools.example/β-hCGAnalyse.html"
                    )
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAnalysis.text = analysisSpannableStringBuilder

        tvTime1.setOnClickListener {
            timePicker1.show()
        }
        tvTime2.setOnClickListener {
            timePicker2.show()
        }

        btCalculation.setOnClickListener {
            if (firstDate == null || secondDate == null) return@setOnClickListener
            val hcg1 = tvHcg1.text.toString()
            if (TextUtils.isEmpty(hcg1)) return@setOnClickListener
            val hcg1Value = hcg1.toDoubleOrNull() ?: return@setOnClickListener
            val hcg2 = tvHcg2.text.toString()
            if (TextUtils.isEmpty(hcg2)) return@setOnClickListener
            val hcg2Value = hcg2.toDoubleOrNull() ?: return@setOnClickListener
            // The non-null assertions rely on the date check at the top of this listener. The
            // inputs go to calculate before the tool is submitted.
            mPresenter.calculate(firstDate!!, hcg1Value, secondDate!!, hcg2Value)
            // "16" identifies this tool to the presenter
            submitCalculatorTask("16", mPresenter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_calculator_hcg

    override fun initListener() {}

    /**
     * This label is shown together with the click listener from getRightClickListener.
     */
    override fun getRightText(): CharSequence? = "纠错"

    override fun getTitleText(): CharSequence? = "小工具"

    override fun getPresenter(): CalculatorHCGPresenterImpl = mPresenter

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            // Passes this tool's display title and the fixed value 9998 to the error-report
            // screen.
            FindErrorActivity.start(this, "β-hCG倍增时间计算器", null, 9998)
        }
    }

    /**
     * Every value is appended with the same blue span, and the fixed labels are added around the
     * values. For example, value1 "50" gives the first line "2天变化 = 50 % 增加".
     */
    override fun showResult(been: HCGResultBeen) {
        val span = SpannableStringBuilder("2天变化 = ")
            .append(been.value1, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" % 增加\n")
            .append(been.day1, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("天变化 =")
            .append(been.value2, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" % 增加\n")
            .append("倍增时间(T) = ")
            .append(been.day2, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" 天 或 ")
            .append(been.hour, ForegroundColorSpan(Color.parseColor("#75A1F3")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" 小时")
        tvResult.text = span

        // Clearing before adding leaves the dialog with only the current result, and that same
        // span is also shown in tvResult.
        resultDataList.clear()
        resultDataList.add(span)
        resultDialog.show(supportFragmentManager, ToolsResultDialog::class.java.simpleName, resultDataList)
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {

    }
}
