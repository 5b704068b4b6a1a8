/*
 * Screen that reads an HbA1c value, hands it to CalculatorHbA1cPresenterImpl and shows the
 * returned plasma and whole-blood glucose figures. The button handler parses the input, calls
 * calculate, then submitCalculatorTask, then hides the keyboard. Results come back through the
 * contract's showResult, which writes both TextViews and opens ToolsResultDialog. initView renders
 * a default-constructed bean first, so the fields are filled before any calculation, without a
 * dialog.
 */
package com.eldatro.riskconsult.ui.smalltools.hba1c

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.submitCalculatorTask
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.HbA1cResultBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class CalculatorHbA1cActivity : BaseMVPActivity<CalculatorHbA1cPresenterImpl>(),
CalculatorHbA1cContract.View{

    companion object{
        fun start(context: Context){
            val intent = Intent(context.applicationContext, CalculatorHbA1cActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access. getPresenter returns this same instance, so calculate and
     * submitCalculatorTask both work on one presenter.
     */
    private val mPresenter: CalculatorHbA1cPresenterImpl by lazy { CalculatorHbA1cPresenterImpl(this) }

    /**
     * Reused for every dialog: it is cleared and refilled with the two latest result lines before
     * each show.
     */
    val resultDataList: MutableList<CharSequence> by lazy { mutableListOf<CharSequence>() }

    private val resultDialog: ToolsResultDialog by lazy { ToolsResultDialog() }

    override fun getLayoutId(): Int = R.layout.activity_calculator_hba1c

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        showResult(HbA1cResultBeen(), true)
        findViewById<Button>(R.id.btCalculation).setOnClickListener {
            val input = findViewById<EditText>(R.id.mEditText).text.toString()
            val hba1c: Float = try {
                // Empty or non-numeric text makes toFloat throw NumberFormatException. The handler
                // then shows a toast and returns, so neither calculate nor submitCalculatorTask
                // runs. For example, "6.5" parses to 6.5f, while "6,5" is rejected.
                input.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确HbA1v")
                return@setOnClickListener
            }
            getPresenter().calculate(hba1c)
            submitCalculatorTask("9", getPresenter())
            closeKeyBord(findViewById<EditText>(R.id.mEditText))
        }
    }

    override fun getRightText(): CharSequence? = "纠错"

    override fun getRightClickListener(): View.OnClickListener?
            = View.OnClickListener { FindErrorActivity.start(this@CalculatorHbA1cActivity, "糖基化血红蛋白（HbA1c）计算器", null, 9998) }

    override fun getTitleText(): CharSequence? = "小工具"

    override fun getPresenter(): CalculatorHbA1cPresenterImpl = mPresenter

    override fun initData() {
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
    }

    override fun showResult(been: HbA1cResultBeen) {
        // Results delivered through the contract always open the dialog.
        showResult(been, false)
    }

    fun showResult(been: HbA1cResultBeen, isInitial: Boolean){
        // Each line pairs the mg/dl and mmol/L values, with both numbers coloured colorPrimary.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to the unit text appended after
        // them.
        val result1 = SpannableStringBuilder("平均血浆血糖值：\n")
                .append(been.result1, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" mg/dl  ")
                .append(been.result2, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" mmol/L")
        findViewById<TextView>(R.id.tvBGPResult).text = result1
        var result2 = SpannableStringBuilder("平均全血血糖值：\n")
                .append(been.result3, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" mg/dl  ")
                .append(been.result4, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" mmol/L")
        findViewById<TextView>(R.id.tvTBSResult).text = result2
        // The initial render from initView skips this block, so opening the screen shows no
        // dialog.
        if (!isInitial){
            resultDataList.clear()
            resultDataList.add(result1)
            resultDataList.add(result2)
            resultDialog.show(supportFragmentManager, ToolsResultDialog::class.java.simpleName, resultDataList)
        }
    }
}
