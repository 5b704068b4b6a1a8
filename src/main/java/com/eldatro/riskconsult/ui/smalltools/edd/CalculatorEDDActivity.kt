/*
 * Lets the user pick an insemination date, or a transplant date plus embryo days, through two
 * bottom-anchored date pickers, then asks the presenter for the expected due date. A tap on
 * btCalculation reads the stored Date fields, prefers the insemination date, and calls the
 * matching presenter method followed by submitCalculatorTask. Results arrive through showResult,
 * which passes them to updateResultText to show a coloured line in tvResult and open
 * ToolsResultDialog. Both pickers and the dialog are created lazily on first use and then reused.
 */
package com.eldatro.riskconsult.ui.smalltools.edd

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.text.submitCalculatorTask
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_edd.*
import java.util.Date

class CalculatorEDDActivity : BaseMVPActivity<CalculatorEDDPresenterImpl>(), CalculatorEDDContract.View {
    companion object{
        fun start(context: Context){
            // The intent carries no extras, so every launch starts with both dates unset.
            val intent = Intent(context.applicationContext, CalculatorEDDActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access with this activity as its view; getPresenter returns this same
     * instance, so the base class and the click handlers share one presenter.
     */
    private val mPresenter by lazy { CalculatorEDDPresenterImpl(this) }

    override fun getPresenter(): CalculatorEDDPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_calculator_edd

    override fun getTitleText(): CharSequence? = "小工具"
    override fun getRightText(): CharSequence? = "纠错"
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        FindErrorActivity
                .start(this, "辅助生殖技术受孕计算妊娠预产期（EDD）",null,9998)
    }

    fun releaseResources() {
    }

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
    }

    override fun showResult(result: String) {
        // Passing false makes updateResultText also open the result dialog.
        updateResultText(result,false)
    }

    /**
     * Set by the insemination picker and reset to null by ivClear; while it is non-null it decides
     * the calculation path.
     */
    private var inseminationDate: Date? = null

    /**
     * Built on the first tap and reused afterwards. Only the year, month and day columns are
     * shown, and the window is stretched to full width, pinned to the bottom and dimmed by 0.5.
     */
    private val timeInseminationPick: Dialog by lazy {
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            leftMargin = 0
            rightMargin = 0
        }
        val tpv = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The label gets the TimeUtils-formatted text, and the Date itself is kept for the
                // calculation.
                tvDateInsemination.text = TimeUtils.formatTime(date!!.time)
                inseminationDate = date
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary))
                .build()
        tpv.dialog.window!!.apply {
            setLayout(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.5f
            attributes = params
            setWindowAnimations(R.style.popwin_anim_style_bottom)
        }
        tpv.dialogContainerLayout.layoutParams = layoutParams
        tpv.dialog
    }
    /**
     * Filled only by the transplant picker; nothing here sets it back to null, so ivClear leaves
     * it in place.
     */
    private var transplantDate: Date? = null

    private val timeTransplantPick: Dialog by lazy {
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            leftMargin = 0
            rightMargin = 0
        }
        val tpv = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                tvDateTransplant.text = TimeUtils.formatTime(date!!.time)
                transplantDate = date
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary))
                .build()
        tpv.dialog.window!!.apply {
            setLayout(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.5f
            attributes = params
            setWindowAnimations(R.style.popwin_anim_style_bottom)
        }
        tpv.dialogContainerLayout.layoutParams = layoutParams
        tpv.dialog
    }

    /**
     * Reused for every result and cleared first, so the dialog only receives the latest line.
     */
    private val resultDataList by lazy { mutableListOf<CharSequence>() }
    private val resultDialog by lazy { ToolsResultDialog() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shows only the prefix at start-up; passing true keeps the dialog closed.
        updateResultText("",true)
        tvDateInsemination.setOnClickListener {
            timeInseminationPick.show()
        }
        tvDateTransplant.setOnClickListener {
            timeTransplantPick.show()
        }
        ivClear.setOnClickListener {
            // Clearing only the insemination date lets a later tap fall through to the transplant
            // branch.
            tvDateInsemination.text = null
            inseminationDate = null
        }
        // If neither date has been picked, the tap does nothing.
        btCalculation.setOnClickListener {
            /**
             * 按授精日期计算
             */
            if (inseminationDate != null){
                mPresenter.calculateEdd(inseminationDate!!)
                submitCalculatorTask("10", mPresenter)
            }
            /**
             * 按移植日期及胚胎天数计算
             */
            else if (transplantDate != null){
                val embryo = edtEmbryo.text.toString()
                // An empty field counts as 0 embryo days. For example, "5" becomes 5, and the
                // model subtracts that from its 266-day offset.
                val day = if (TextUtils.isEmpty(embryo)) 0 else Integer.parseInt(embryo)
                mPresenter.calculateEddFromTransplant(transplantDate!!,day)
                submitCalculatorTask("10", mPresenter)
            }
        }
    }

    private fun updateResultText(result:String, initText:Boolean){
        val yescolor = ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary))
        // The colour span covers only the appended result, so the prefix keeps the default text
        // colour.
        val sb = SpannableStringBuilder("您的预期预产期（EDD）为：\n") .append(result,yescolor,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvResult.text = sb
        if(!initText){
            // The dialog receives the same builder that is shown in tvResult.
            resultDataList.clear()
            resultDataList.add(sb)
            resultDialog.show(supportFragmentManager,ToolsResultDialog::class.java.simpleName,resultDataList)
        }
    }
}
