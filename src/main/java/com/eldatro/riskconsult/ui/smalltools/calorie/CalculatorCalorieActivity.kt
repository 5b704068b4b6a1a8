/*
 * Calorie-intake screen. The button handler checks the twin choice, height, weight and, for single
 * pregnancies, age, then asks the presenter for either a BMI band or an EER figure. The presenter
 * calls back into showCalorie or showCalorieDetail, and both go through updateResult to refresh
 * the result line and open a dialog. The twin radio group shows or hides mGroup through
 * onCheckedChanged. The model computes synchronously, so the result arrives before the handler
 * goes on to request articles.
 */
package com.eldatro.riskconsult.ui.smalltools.calorie

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_calorie.*

class CalculatorCalorieActivity : BaseMVPActivity<CalculatorCaloriePresenterImpl>(),
    CalculatorCalorieContract.View, RadioGroup.OnCheckedChangeListener {

    companion object {
        fun start(context: Context){
            val intent = Intent(context.applicationContext, CalculatorCalorieActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mPresenter by lazy { CalculatorCaloriePresenterImpl(this) }

    override fun getPresenter(): CalculatorCaloriePresenterImpl = mPresenter

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // One listener serves all three groups, and only the two twin buttons change anything.
        rg0.setOnCheckedChangeListener(this)
        rg1.setOnCheckedChangeListener(this)
        rg2.setOnCheckedChangeListener(this)
        // Seeds the line with "0" and isInitData true, so the text appears without opening the
        // result dialog.
        updateResult("0", true)
        btCalculation.setOnClickListener {
            // The twin choice must be made first, because it decides which calculation runs and
            // whether age is read at all.
            if(!rbDoubleTrue.isChecked && !rbDoubleFalse.isChecked){
                ToastUtils.getInstance().show("请选择是否双胎妊娠")
                return@setOnClickListener
            }
            val height = try {
                // Height must be a whole number of centimetres. "165.5" or a blank field throws
                // and stops here with a toast, while weight below accepts decimals.
                tvHeight.text.toString().toInt()
            }catch (e: Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确身高")
                return@setOnClickListener
            }
            val weight = try {
                tvWeight.text.toString().toFloat()
            }catch (e: Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确体重")
                return@setOnClickListener
            }
            // Twin pregnancies use only weight and height. Age and the other radio choices are
            // never read on this path.
            if(rbDoubleTrue.isChecked){
                getPresenter().calculateBmiRange(weight, height)
            }else if(rbDoubleFalse.isChecked){
                val age = try {
                    val value = tvAge.text.toString().toInt()
                    // Accepts ages 14 through 60 inclusive. An age of 13 or 61 gets the same toast
                    // as a value that can't be parsed.
                    if(14 > value || 60 < value){
                        ToastUtils.getInstance().show("请输入正确年龄")
                        return@setOnClickListener
                    }
                    value
                }catch (e: Exception){
                    e.printStackTrace()
                    ToastUtils.getInstance().show("请输入正确年龄")
                    return@setOnClickListener
                }
                // With nothing checked, the trimester falls back to 1, which the model treats as
                // adding no extra energy.
                val encyesis = when {
                    rbEncyesis1.isChecked -> 1
                    rbEncyesis2.isChecked -> 2
                    rbEncyesis3.isChecked -> 3
                    else -> 1
                }
                val pregnancy = when {
                    rbPregnancy1.isChecked -> 1
                    rbPregnancy2.isChecked -> 2
                    rbPregnancy3.isChecked -> 3
                    // Item 4 reaches the model as the fourth activity level, which its PAL table
                    // covers (levels 1..4).
                    rbPregnancy4.isChecked -> 4
                    else -> 1
                }
                getPresenter().calculateEer(weight, height, age, pregnancy, encyesis) // the model takes the activity level (4 choices) before the trimester (3)
            }
            // Runs after either calculation, since both paths reach here once input is valid.
            getPresenter().loadArticles("8")
            closeKeyBord(tvAge)
        }
    }

    fun loadData() {}

    override fun getLayoutId(): Int = R.layout.activity_calculator_calorie

    override fun getTitleText(): CharSequence? = "小工具"

    override fun getRightText(): CharSequence? = "纠错"

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            FindErrorActivity.start(this, "卡路里摄入量计算器", null, 9998)
        }
    }

    override fun showCalorie(result: String) {
        updateResult(result, false)
    }

    override fun showCalorieDetail(result: String) {
        updateResult(result, false)
    }

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {

    }


    // A checked twin-true button hides mGroup, and twin-false shows it. Ids from rg1 and rg2 match
    // neither branch and are ignored.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId){
            R.id.rbDoubleTrue -> {
                mGroup.visibility = View.GONE
            }
            R.id.rbDoubleFalse -> {
                mGroup.visibility = View.VISIBLE
            }
        }
    }

    // Builds the prefix, then the result in colorPrimary, then "kcal/天". The exclusive-exclusive
    // span covers only the result. When isInitData is false, the shared list is emptied and
    // refilled with this one line before the dialog shows, so the list never holds more than one
    // entry.
    fun updateResult(result: String, isInitData: Boolean){
        val resultTxt = SpannableStringBuilder("建议您的卡路里摄入量（EER）：")
            .append(result, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("kcal/天")
        tvResult.text = resultTxt
        if(!isInitData){
            resultDataList.clear()
            resultDataList.add(resultTxt)
            this@CalculatorCalorieActivity.also {
                resultDialog.show(it.supportFragmentManager, ToolsResultDialog::class.java.simpleName, resultDataList)
            }
        }
    }

    // Created on first use and reused for each later result, with updateResult clearing it every
    // time.
    val resultDataList: MutableList<CharSequence> by lazy { mutableListOf<CharSequence>() }

    // One dialog instance is kept and shown again for each result.
    private val resultDialog: ToolsResultDialog by lazy { ToolsResultDialog() }
}
