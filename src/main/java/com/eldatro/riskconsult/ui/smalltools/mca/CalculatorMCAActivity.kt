/*
 * Reads a gestational week and a measured peak velocity, validates both, and asks the presenter to
 * compute the MCA figures. The presenter is created lazily with this activity as its view. It
 * answers through showMcaResult, which hands the bean to displayResult with init false. That
 * renders two highlighted sentences in the text views and also shows them in a reused
 * ToolsResultDialog. At start-up, displayResult runs once with an empty bean and init true, so the
 * text views are filled but no dialog opens.
 */
package com.eldatro.riskconsult.ui.smalltools.mca

import app.text.submitCalculatorTask
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MCAResultBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_mca.*

class CalculatorMCAActivity :
    BaseMVPActivity<CalculatorMCAPresenterImpl>(),
    CalculatorMCAContract.View{
    override fun getPresenter() = mPresenter
    private val mPresenter: CalculatorMCAPresenterImpl by lazy { CalculatorMCAPresenterImpl(this) }
    override fun getRightText(): CharSequence? = "纠错"
    override fun getTitleText(): CharSequence? = "小工具"
    /**
     * 错误反馈监听器
     */
    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            FindErrorActivity.start(this, "大脑中动脉收缩期巅峰值（MCA）", null, 9998)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_calculator_mca

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Fills the two text views from a default bean; passing true keeps the result dialog
        // closed during setup.
        displayResult(MCAResultBeen(),true)

        btCalculation.setOnClickListener {
            // Blank or non-numeric text throws and ends in the catch, which prompts for the week.
            // A parsed value outside 18..40, for example 17, shows the range toast and returns
            // before the velocity is read.
            val week = try {
                edtWeek.text.toString().toInt().let {
                    if (it !in 18..40) {
                        ToastUtils.getInstance().show("周范围18~40")
                        return@setOnClickListener
                    }
                    it
                }
            }catch (e : Exception){ e.printStackTrace()
                ToastUtils.getInstance().show("请输入周")
                return@setOnClickListener
            }
            // The velocity gets no range check; only a parse failure stops the click.
            val peakVelocity = try { edtCheck.text.toString().toFloat() }catch (e : Exception){ e.printStackTrace()
                ToastUtils.getInstance().show("请输入检测值")
                return@setOnClickListener
            }
            // Day is fixed at 0, so the model works in whole weeks. The model's Observable has no
            // scheduler, so the result is computed and delivered on this thread inside calculate.
            showLoading()
            mPresenter.calculate(week,0,peakVelocity)
            submitCalculatorTask("11", mPresenter)
        }
    }

    override fun showMcaResult(result: MCAResultBeen) {
        displayResult(result, false)
    }

    // Each sentence colours only the appended value with colorPrimary. been.a is the mean velocity
    // for the gestational age, and been.psv is the multiple of the median, followed by the unit
    // character.
    fun displayResult(been: MCAResultBeen,init : Boolean) {
        val result1 =
            SpannableStringBuilder("该孕龄的平均大脑中动脉收缩期峰值流速是")
                .append(been.a, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvResult.text = result1
        val result2: CharSequence =
            SpannableStringBuilder("您目前的测量值是中位数的")
                .append(been.psv, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("倍")
        tvResult2.text = result2
        if(!init){
            // The list is one lazy instance reused across clicks; clearing it keeps earlier
            // results from piling up in the dialog.
            resultDataList.clear()
            resultDataList.add(result1)
            resultDataList.add(result2)
            resultDialog.show(supportFragmentManager,ToolsResultDialog::class.java.simpleName,resultDataList)
        }
    }
    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    fun release() {

    }

    // One list and one dialog instance serve every calculation while the activity lives.
    private val resultDataList by lazy { mutableListOf<CharSequence>() }
    private val resultDialog by lazy { ToolsResultDialog() }


    companion object{
        fun start(context : Context){
            // The intent is built from the application context but started from the caller's
            // context.
            val intent = Intent(
                context.applicationContext,
                CalculatorMCAActivity::class.java)
            context.startActivity(intent)
        }
    }
}
