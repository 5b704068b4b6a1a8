/*
 * Runs a calculator screen that reads two whole-number fields, two decimal fields and three radio
 * groups, checks each in order, and stops at the first bad input with a toast. Once every input
 * passes, it shows loading, passes the seven values to the shared presenter and then calls
 * submitCalculatorTask with it. Results come back through showResult, which calls fillResult to
 * write four pairs of value and suggestion into the layout. fillResult also runs once with an
 * empty bean when the screen is built, so the labels appear before any calculation.
 */
package com.eldatro.riskconsult.ui.smalltools.infected

import app.text.submitCalculatorTask
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.InfectedAllResultBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsInfectedResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_calculator_infected.*

/**
@description 新生儿脓毒症计算器
 */
class CalculatorInfectedActivity : BaseMVPActivity<CalculatorInfectedPresenterImpl>(), CalculatorInfectedContract.View{

    // Built once on first use with this view, so the base class and the click handler share the
    // same presenter instance through getPresenter.
    private val mPresenter by lazy { CalculatorInfectedPresenterImpl(this) }

    override fun getPresenter(): CalculatorInfectedPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_calculator_infected

    override fun getTitleText(): CharSequence? = "小工具"

    override fun getRightText(): CharSequence? = "纠错"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        // Opens the error-report screen with this calculator's name as its subject.
        FindErrorActivity.start(this, "新生儿脓毒症计算器", null, 9998)
    }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,CalculatorInfectedActivity::class.java))
        }
    }

    // Created lazily and reused, so each new result opens the same dialog object.
    private val resultDialog by lazy { ToolsInfectedResultDialog() }

    fun onDataLoaded() {

    }

    override fun showArticles(articles: List<SmallToolsArticleBeen>) {

    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Passing true fills the views with the default bean's values but skips the result dialog.
        fillResult(InfectedAllResultBeen(),true)

        btCalculation.setOnClickListener {
            // These are declared without a value. Each one is assigned exactly once, inside a try
            // block or a when branch, and every failure path returns from the lambda, so calculate
            // only ever receives assigned values.
            val week:Int
            val day:Int
            val temperature:Float
            val waterTime:Float
            val gbsLevel:Int
            val antibioticTime:Int
            val sepsisLevel:Int

            val weekStr = edtWeek.text.toString().trim()

            try{
                // toInt throws on blank or non-numeric text, and the catch below shows the same
                // toast as an out-of-range value.
                week = weekStr.toInt()

                // The range is inclusive on both ends, so "33" is rejected and "43" is accepted.
                if(week !in 34..43){
                    ToastUtils.getInstance().show("请输入正确孕龄周！")
                    return@setOnClickListener
                }
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确孕龄周！")
                return@setOnClickListener
            }

            val dayStr = edtDay.text.toString().trim()
            try{
                // Unlike the week, the day is not range-checked, so any integer, including a
                // negative one, is accepted.
                day = dayStr.toInt()
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确孕龄天！")
                return@setOnClickListener
            }

            val temperatureStr = edtTemperature.text.toString().trim()
            try {
                temperature = temperatureStr.toFloat()
                // The float range is closed. "35.4" is rejected and "40" is accepted, and "NaN"
                // parses but falls outside the range, so it is rejected too.
                if(temperature !in (35.5f..40f)){
                    ToastUtils.getInstance().show("请输入正确母体体温！")
                    return@setOnClickListener
                }
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确母体体温！")
                return@setOnClickListener
            }

            val timeStr = edtTime.text.toString().trim()
            try {
                waterTime = timeStr.toFloat()
                // Accepts values from 0 to 240 inclusive, so "0" passes and "240.5" is rejected.
                if(waterTime !in (0f..240f)){
                    ToastUtils.getInstance().show("请输入正确破膜时间！")
                    return@setOnClickListener
                }
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确破膜时间！")
                return@setOnClickListener
            }

            // Equals -1 when no button is checked, which falls to the else branch and stops the
            // calculation.
            val gbsRGId = rgGBS.checkedRadioButtonId
            // Maps the checked button to a 1-based level. This group has three levels, the next
            // has four and the sepsis group has twelve.
            gbsLevel = when(gbsRGId){
                R.id.rbGBS1 -> 1
                R.id.rbGBS2 -> 2
                R.id.rbGBS3 -> 3
                else -> {
                    ToastUtils.getInstance().show("请选择母体B链球菌筛查（GBS）！")
                    return@setOnClickListener
                }
            }

            val timeRGId = rgTime.checkedRadioButtonId
            antibioticTime = when(timeRGId){
                R.id.rbTime1 -> 1
                R.id.rbTime2 -> 2
                R.id.rbTime3 -> 3
                R.id.rbTime4 -> 4
                else -> {
                    ToastUtils.getInstance().show("请选择分娩期抗生素种类和时间！")
                    return@setOnClickListener
                }
            }

            val sepsisRGId = rgSepsis.checkedRadioButtonId
            sepsisLevel = when(sepsisRGId){
                R.id.rbSepsis1 -> 1
                R.id.rbSepsis2 -> 2
                R.id.rbSepsis3 -> 3
                R.id.rbSepsis4 -> 4
                R.id.rbSepsis5 -> 5
                R.id.rbSepsis6 -> 6
                R.id.rbSepsis7 -> 7
                R.id.rbSepsis8 -> 8
                R.id.rbSepsis9 -> 9
                R.id.rbSepsis10 -> 10
                R.id.rbSepsis11 -> 11
                R.id.rbSepsis12 -> 12
                else -> {
                    ToastUtils.getInstance().show("请选择早发型脓毒症发生率！")
                    return@setOnClickListener
                }
            }

            // Loading is shown before the presenter is called, so the result callback follows it.
            showLoading()
            getPresenter().calculate(week,day,temperature,waterTime,gbsLevel,antibioticTime,sepsisLevel)
            submitCalculatorTask("14", getPresenter())
        }
    }

    override fun showResult(been: InfectedAllResultBeen) {
        fillResult(been,false)
    }

    // Each block appends a fixed label and then the value or suggestion with a span. The span
    // covers only the appended text, so only the value is drawn in the primary color. With
    // SPAN_EXCLUSIVE_EXCLUSIVE, text added later at either edge does not take on the color.
    fun fillResult(been: InfectedAllResultBeen,isDef:Boolean){
        val color = ContextCompat.getColor(this,R.color.colorPrimary)
        // The value is turned into text with toString, so the shown text is whatever that
        // conversion gives for the bean's number.
        val sb1 = SpannableStringBuilder("分娩期早发型脓毒症概率（EOS）：")
            .append(been.result1.value.toString(),ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sb2 = SpannableStringBuilder("临床建议：")
            .append(been.result1.suggest,ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvValue1.text = sb1
        tvResult1.text = sb2

        val sb3 = SpannableStringBuilder()
            .append("正常检查（无持续性生理异常）：")
            .append(been.result2.value.toString(),ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sb4 = SpannableStringBuilder()
            .append("临床建议：")
            .append(been.result2.suggest,ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvValue2.text = sb3
        tvResult2.text = sb4

        val sb5 = SpannableStringBuilder()
            .append("临床症状不明确（间歇性呼吸困难，呼吸急促）：")
            .append(been.result3.value.toString(),ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sb6 = SpannableStringBuilder()
            .append("临床建议：")
            .append(been.result3.suggest,ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvValue3.text = sb5
        tvResult3.text = sb6

        val sb7 = SpannableStringBuilder()
            .append("临床疾病（心脏呼吸窘迫或痉挛）：")
            .append(been.result4.value.toString(),ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sb8 = SpannableStringBuilder()
            .append("临床建议：")
            .append(been.result4.suggest,ForegroundColorSpan(color),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvValue4.text = sb7
        tvResult4.text = sb8

        // The dialog receives the four value lines first and then the four suggestion lines, in
        // result order 1 to 4.
        if(!isDef){
            resultDialog.showDialog(supportFragmentManager,ToolsInfectedResultDialog::class.java.simpleName,
                sb1,sb3,sb5,sb7,sb2,sb4,sb6,sb8)
        }
    }
}
