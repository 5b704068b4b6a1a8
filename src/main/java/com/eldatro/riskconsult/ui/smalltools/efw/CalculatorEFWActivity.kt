/*
 * Reads three measurements from text views, estimates fetal weight with a cubic formula and shows
 * the result as colored text. A click on the calculation card parses each value in turn and stops
 * with a toast at the first one that is not a number. Only when all three parse does it submit a
 * task through the lazily built presenter and then compute. The right title-bar button opens the
 * error-report screen.
 */
package com.eldatro.riskconsult.ui.smalltools.efw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_efw.*

class CalculatorEFWActivity : BaseMVPActivity<CalculatorEFWPresenterImpl>(), CalculatorEFWContract.View {

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext.applicationContext, CalculatorEFWActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private val mPresenter:CalculatorEFWPresenterImpl by lazy{  CalculatorEFWPresenterImpl(this) }

    // Built once with code "2" and reused for every click.
    private val taskParams by lazy { RQCalculatorTaskBeen("2") }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shows a zero result before any input, which reads "0.00 g".
        displayResult(.0)

        cardCalculation.setOnClickListener {
            val bpdText = tvLastMenstruation.text.toString()
            // toFloat throws on empty or non-numeric text, so the catch returns from the listener
            // and the later fields are never checked.
            val bpdValue = try {
                bpdText.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请选择双顶径")
                return@setOnClickListener
            }
            val acText = tvAverageMenstruation.text.toString()
            val acValue = try {
                acText.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请选择腹围")
                return@setOnClickListener
            }
            val flText = tvHumerus.text.toString()
            val flValue = try {
                flText.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请选择股骨长")
                return@setOnClickListener
            }

            val bpd = bpdValue.toDouble()
            val ac = acValue.toDouble()
            val fl = flValue.toDouble()

            // Sent once per click that passes all three parses, before the formula runs.
            getPresenter().submitTask(taskParams)

            // Estimated fetal weight from BPD, AC and femur length
            val efw = 1.07 * bpd * bpd * bpd + 0.3 * ac * ac * fl
            // With bpd 9, ac 30 and fl 7: 1.07*729 = 780.03, plus 0.3*900*7 = 1890, gives efw
            // 2670.03, shown as "2.67 g".
            displayResult(efw)
        }
    }

    fun displayResult(efw: Double){
        // Divides by 1000 and rounds to two decimals using the default locale.
        val value = String.format("%.2f", efw/1000) + " g"
        val builder = SpannableStringBuilder()
        // The span covers only the appended value, so the label keeps its default color.
        builder.append("计算结果：")
            .append(value, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvResultHint.text = builder
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
    }

    override fun hideLoading() {
    }

    override fun getLayoutId(): Int = R.layout.activity_calculator_efw

    override fun getRightText(): CharSequence? = "纠错"

    override fun getTitleText(): CharSequence? = "小工具"

    override fun getPresenter(): CalculatorEFWPresenterImpl = mPresenter

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        FindErrorActivity.start(this, "胎儿体重计算器", null, 9998)
    }
}
