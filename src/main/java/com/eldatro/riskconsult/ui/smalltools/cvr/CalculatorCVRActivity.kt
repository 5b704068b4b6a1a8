/*
 * Turns four typed lengths (a lung mass's length, width and height, plus the fetal head
 * circumference) into a CVR ratio and a mass volume. It shows both results in two text views and
 * in a result dialog. Each tap of the calculate card repeats parse, compute, display and
 * presenter.submitTask. The lazily built presenter, task params, result list and dialog are each
 * created once and reused across taps.
 */
package com.eldatro.riskconsult.ui.smalltools.cvr

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_calcutor_cvr.*

class CalculatorCVRActivity : BaseMVPActivity<CalculatorCVRPresenterImpl>(),CalculatorCVRContract.View{
    override fun getLayoutId(): Int
        = R.layout.activity_calcutor_cvr
    override fun getTitleText(): CharSequence?
        = "小工具"
    override fun getRightText(): CharSequence?
        = "纠错"
    override fun getRightClickListener(): View.OnClickListener?
        = View.OnClickListener {
            FindErrorActivity.start(this, "先天性肺气道畸形肺头比(CVR) 计算器",null,
                9998)
        }
    override fun getPresenter() = presenter
    // The JvmName renames this property's getter so it does not clash at JVM level with the
    // overridden getPresenter() method.
    @get:JvmName("lazyPresenter") private val presenter: CalculatorCVRPresenterImpl by lazy {
        CalculatorCVRPresenterImpl(this)
    }
    override fun initInjector() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        cardCalculation.setOnClickListener {
            //隐藏软键盘
            closeKeyBord(edtNT)
            // The fields are parsed in order. Empty or non-numeric text throws, so the toast names
            // the first bad field and the listener returns before any result is shown or
            // submitted.
            val length =try{edtCRL.text.toString().toDouble()}
            catch (e:Exception){e.printStackTrace();ToastUtils.getInstance().show("请输入正确的肺部肿块的长");return@setOnClickListener}
            val width =try{wideEdt.text.toString().toDouble()}
            catch (e:Exception){e.printStackTrace();ToastUtils.getInstance().show("请输入正确的肺部肿块的宽");return@setOnClickListener}
            val height =try{highEdt.text.toString().toDouble()}
            catch (e:Exception){e.printStackTrace();ToastUtils.getInstance().show("请输入正确的肺部肿块的高");return@setOnClickListener}
            val headCircumference =try{edtNT.text.toString().toDouble()}
            catch (e:Exception){e.printStackTrace();ToastUtils.getInstance().show("请输入正确的胎儿头围");return@setOnClickListener}
            // The product of the three dimensions is computed once and feeds both formulas below.
            val congenitalVolume =  length*width*height//先天肺气道畸形病灶体积
            //(1)胎儿肺头比（CVR）=[（长径×宽径×高径）×0.523/胎头围]cm
            val cvr = "%.2f".format(congenitalVolume * 0.523/headCircumference)
            val result1 =
                SpannableStringBuilder("胎儿肺头比（CVR）：")
                    .append(cvr,ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" cm²")
            tvResult1.text=result1
            //(2)先天性肺气道畸形肿块体积（cm³）＝长径×宽径×高径×0.52cm³
            val congenitalTumorVolume = "%.2f".format(congenitalVolume*0.52)
            val result2 =
                SpannableStringBuilder("先天性肺气道畸形肿块体积：")
                    .append(congenitalTumorVolume,ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(" cm³")
            tvResult2.text=result2
            // The list is one shared instance, so it is cleared before refilling to keep the
            // dialog from piling up results from earlier taps. The volume is added before the CVR,
            // and that is the order the dialog receives them.
            resultDataList.clear()
            resultDataList.add(result2)
            resultDataList.add(result1)
            resultDialog.show(this@CalculatorCVRActivity.supportFragmentManager, ToolsResultDialog::class.java.simpleName,resultDataList)
            // Every successful calculation submits the same lazily built task params.
            presenter.submitTask(taskParams)
        }
    }

    private val taskParams:RQCalculatorTaskBeen by lazy {
        RQCalculatorTaskBeen("7")
    }

    private val resultDataList:ArrayList<CharSequence> by lazy {
        ArrayList<CharSequence>()
    }

    private val resultDialog:ToolsResultDialog by lazy {
        ToolsResultDialog()
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    companion object {
        /*** 开启activity */
        fun start(context: Context) {
            // The Intent is built from the application context rather than the caller.
            context.startActivity(Intent(context.applicationContext, CalculatorCVRActivity::class.java))
        }
    }
}
