/*
 * Preterm-birth risk calculator screen that collects a pregnancy history choice and a cervical
 * length, then sends them to the presenter and shows four percentage risks. The history comes from
 * a bottom-sheet options picker filled from a string array resource. The length is validated and
 * formatted in the button's click handler. The presenter returns results through
 * showPretermResult. That method reuses displayResults, which redraws the four result lines and,
 * after the first load, repeats them in a ToolsResultDialog.
 */
package com.eldatro.riskconsult.ui.smalltools.pretermrisk

import app.text.submitCalculatorTask
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GestationPickerBeen
import com.eldatro.riskconsult.entity.commont.PretermRiskResultBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_preterm_risk.*
import java.text.NumberFormat

/**
 * 早产风险计算器
 */
class CalculatorPretermRiskActivity : BaseMVPActivity<CalculatorPretermRiskPresenterImpl>(),CalculatorPretermRiskContract.View{
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,CalculatorPretermRiskActivity::class.java))
        }
    }

    private val mPresenter by lazy { CalculatorPretermRiskPresenterImpl(this) }
    override fun getPresenter(): CalculatorPretermRiskPresenterImpl = mPresenter
    /**
     * This is the value sent to the presenter if the user never opens the picker; the picker
     * overwrites it with the chosen entry.
     */
    private var gestationHistory:String = "首次怀孕"
    /**
     * The picker dialog is built on the first tap of tvHistory, and the same Dialog is reused for
     * every later tap.
     */
    private val gestationPicker:Dialog by lazy {
        val dataList = ArrayList<GestationPickerBeen>()
        val picker = OptionsPickerBuilder(this, object :
            OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                // option1 indexes dataList, which the listener captures; it is filled further down
                // in this block before the dialog can be shown.
                tvHistory.text = dataList[option1].contentStr
                gestationHistory = dataList[option1].contentStr
            }
        }).isDialog(true).setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary)).build<GestationPickerBeen>()

        picker.dialog.run {
            // Styles the window as a full-width sheet anchored to the bottom, with a half-dim
            // background and a slide animation.
            window!!.run {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                attributes = attributes.apply {
                    gravity = Gravity.BOTTOM
                    dimAmount = 0.5f
                }
                setWindowAnimations(R.style.popwin_anim_style_bottom)
            }
        }
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        lp.leftMargin = 0
        lp.rightMargin = 0
        picker.dialogContainerLayout.layoutParams = lp
        // Each string in gestation_history becomes one picker row in resource order, so option1
        // matches the array index.
        resources.getStringArray(R.array.gestation_history).forEach {
            dataList.add(GestationPickerBeen(it))
        }
        picker.setPicker(dataList)
        picker.dialog
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            FindErrorActivity.start(this,"早产风险计算器",null,9998)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shows zeroed results on open; firstLoad true keeps the result dialog from appearing.
        displayResults(PretermRiskResultBeen(),true)
        tvHistory.setOnClickListener {
            gestationPicker.show()
        }
        ivExplain.setOnClickListener {
            MultipleWebActivity.start(this,"早产风险说明","https://manager.company.example/earlyRiskExplain.html")
        }
        btCalculation.setOnClickListener {
            val text = edtCervicalLength.text.toString()
            // text.toFloat() throws on empty or non-numeric input, for example "" or "abc". The
            // catch shows the same toast and aborts the click.
            val cervicalLength = try {
                val numberFormat = NumberFormat.getNumberInstance()
                // With zero fraction digits the value is rounded to a whole number, so 25.6 is
                // sent as "26".
                numberFormat.maximumFractionDigits = 0
                val edtCervicalLengthValue = text.toFloat()
                // The inclusive range accepts 0 through 50, so 50.5 or -1 is rejected before any
                // formatting.
                if(edtCervicalLengthValue !in 0f..50f){
                    ToastUtils.getInstance().show("请输入正确宫颈长度！")
                    return@setOnClickListener
                }
                // Values under 2 are sent as the literal "<2" rather than a number, for example
                // 1.4 gives "<2".
                if(edtCervicalLengthValue<2f){
                    "<2"
                }else numberFormat.format(edtCervicalLengthValue)
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确宫颈长度！")
                return@setOnClickListener
            }

            // The loading indicator is shown after the request is handed off.
            mPresenter.calculate(gestationHistory,cervicalLength)
            submitCalculatorTask("15", mPresenter)
            showLoading()
        }
    }

    override fun getRightText(): CharSequence? = "纠错"
    override fun getTitleText(): CharSequence? = "小工具"
    override fun getLayoutId(): Int = R.layout.activity_calculator_preterm_risk

    override fun initData() {

    }

    override fun showPretermResult(result: PretermRiskResultBeen) {
        displayResults(result, false)
    }

    /**
     * Each line is a fixed label plus the matching result value in colorPrimary, followed by "%".
     * For example, result1 = 3.5 reads as the 28-week label then "3.5%". The spans use
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after a value does not take on its color.
     */
    private fun displayResults(been: PretermRiskResultBeen,firstLoad: Boolean){
        val color = ContextCompat.getColor(this,R.color.colorPrimary)
        val resultSB1 = SpannableStringBuilder("28周前分娩的风险：").append(been.result1.toString(), ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("%")
        tvResult1.text = resultSB1
        val result2Str = SpannableStringBuilder().also {builder->
            builder.append("31周前分娩的风险：").append(been.result2.toString(), ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("%")
        }
        tvResult2.text = result2Str
        val result3Str = SpannableStringBuilder().also {builder->
            builder.append("34周前分娩的风险：").append(been.result3.toString(), ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("%")
        }
        tvResult3.text = result3Str
        val result4Str = SpannableStringBuilder().also {builder->
            builder.append("37周前分娩的风险：").append(been.result4.toString(), ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("%")
        }
        tvResult4.text = result4Str
        // Only results from the presenter fill the list and open the dialog; the initial zeroed
        // display does not.
        if(!firstLoad){
            // Clearing first keeps the shared list to exactly the four latest lines instead of
            // growing on each calculation.
            resultDataList.clear()
            resultDataList.add(resultSB1)
            resultDataList.add(result2Str)
            resultDataList.add(result3Str)
            resultDataList.add(result4Str)
            resultDialog.show(supportFragmentManager, ToolsResultDialog::class.java.simpleName, resultDataList)
        }
    }

    /**
     * The list and dialog are created once and reused across calculations; displayResults fills
     * the list before each show.
     */
    private val resultDataList: MutableList<CharSequence> by lazy { ArrayList<CharSequence>() }
    private val resultDialog by lazy { ToolsResultDialog() }
}
