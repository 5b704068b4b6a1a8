/*
 * Screen that reads a weight and an insulin value, asks the presenter to compute the doses, and
 * renders them both inline and in a dialog. A click on btCalculation parses both fields, then
 * calls calculate and submitCalculatorTask. showInsulinResult turns an InsulinResultBeen into
 * three coloured lines. The right title button opens FindErrorActivity.
 */
package com.eldatro.riskconsult.ui.smalltools.insulin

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
import com.eldatro.riskconsult.entity.commont.InsulinResultBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsInsulinResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_calculator_insulin.*

class CalculatorInsulinActivity : BaseMVPActivity<CalculatorInsulinPresenterImpl>(),CalculatorInsulinContract.View {
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { CalculatorInsulinPresenterImpl(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator_insulin
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        btCalculation.setOnClickListener {
            // toFloat throws on empty or non-numeric text; the handler then shows a toast and
            // returns from the click lambda, so nothing is calculated.
            val weight = try {
                edtWeight.text.toString().toFloat()
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确体重")
                return@setOnClickListener
            }

            // This field is parsed only after weight succeeds, so each click shows at most one
            // toast.
            val insulin = try {
                edtInsulin.text.toString().toFloat()
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确胰岛素")
                return@setOnClickListener
            }
            // Both calls run on every valid click, with calculate first.
            mPresenter.calculate(weight,insulin)
            submitCalculatorTask("12", mPresenter)
        }
    }

    override fun initData() {
    }

    override fun getRightText(): CharSequence?
        = "纠错"

    override fun getTitleText(): CharSequence?
        = "小工具"

    override fun getRightClickListener(): View.OnClickListener?
        = View.OnClickListener {
            FindErrorActivity.start(this,"初始胰岛素剂量计算器",null,9998)
        }

    override fun showInsulinResult(been: InsulinResultBeen) {
        // Only the appended dose strings carry the colorPrimary span. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the colour from spreading onto text appended after them.
        val one = SpannableStringBuilder("速效或常规胰岛素")
            .append(been.morningA, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("单位（皮下）和 中效胰岛素")
            .append(been.morningC, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("单位（皮下）")
        tvMorning.text = one
        val two = SpannableStringBuilder("速效或常规胰岛素")
            .append(been.nightB, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("单位（皮下）")
        tvNight.text = two
        val three = SpannableStringBuilder("中效果胰岛素")
            .append(been.hsB, ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("单位（皮下）")
        tvHs.text = three

        // The same three builders fill the text views and the dialog, which is tagged with the
        // dialog class's simple name.
        resultDialog.showDialog(supportFragmentManager,ToolsInsulinResultDialog::class.java.simpleName,one,two,three)
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
    }

    // The dialog is created on the first result and then reused for every later one.
    private val resultDialog by lazy {
        ToolsInsulinResultDialog()
    }

    companion object{
        /**
         * Starts this screen with no extras, building the intent from applicationContext.
         */
        fun start(context: Context){
            with(context){
                val intent = Intent(applicationContext, CalculatorInsulinActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
