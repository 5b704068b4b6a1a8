/*
 * Runs a fetal renal pelvis anteroposterior check on one screen. The radio group chooses whether
 * gestational age is used. The button reads the result getter, which classifies the inputs,
 * submits an RQAPRPDABeen record through the presenter and returns the label. The activity then
 * expands the result panel and requests recommended articles, which come back through showArticles
 * into linearRecommend. Text toggles collapse sections, and the right title action opens the
 * history screen.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.aprpd.history.APRPDHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.entity.RQAPRPDABeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import kotlinx.android.synthetic.main.activity_small_tool_aprpd.*

class APRPDActivity : BaseMVPActivity<APRPDPresenterImpl>()
    , APRPDContract.View {
    override fun getLayoutId(): Int = R.layout.activity_small_tool_aprpd
    override fun getTitleText(): CharSequence? = "肾盂前后径(APRPD)"
    override fun getRightText(): CharSequence? = "历史计算"
    override fun getPresenter(): APRPDPresenterImpl = mPresenter

    private val mPresenter: APRPDPresenterImpl by lazy { APRPDPresenterImpl(this) }

    override fun initData() {

    }

    // 1: with gestational age (status 1), 2: without (status 2)
    private var mode: Int = 1

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Switching mode only hides the week/day row and changes which branch the result getter
        // takes; any earlier result panel stays as shown.
        mRadioGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rbt1 -> {
                    linearWeek.visibility = VISIBLE
                    mode = 1
                }
                R.id.rbt2 -> {
                    linearWeek.visibility = GONE
                    mode = 2
                }
            }
        }
        mButton.setOnClickListener {
            closeKeyBord()
            // Reading result has side effects: each read classifies the inputs and submits a
            // record, so it is read once per click.
            val resultText = result
            // An empty string means a parse failed and a toast was already shown, so the previous
            // result panel is left untouched.
            if (resultText.isEmpty()) return@setOnClickListener
            tvResult.text = "根据您的孕周，胎儿肾盂前后径的实际测量值属于${resultText}（正常范围：1-27周: <4mm 或为28-45周：<7mm）"
            csResult.visibility = VISIBLE
            tvBrokenLine.text = "收起"
            tvBrokenLine.isSelected = false
            tvResult.visibility = VISIBLE
            linearResult.visibility = VISIBLE
            linearRecommend.visibility = VISIBLE
            mPresenter.loadArticles("23")
        }
        // isSelected marks the collapsed state: after a calculation it is false, so a tap hides
        // csResult, sets the text to 展开 and flips the flag.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (tvBrokenLine.isSelected) VISIBLE else GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Starting selected means the first tap shows linearSource and labels the control 收起.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) VISIBLE else GONE
            tvSourceController.text = if (tvSourceController.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener{
            csInterpretation.visibility = if(it.isSelected) VISIBLE else GONE
            tvDefinitionController.text = if (tvDefinitionController.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }
        ivExplain.setOnClickListener {
            CheckBigPictureDialog().show(supportFragmentManager, listOf(ImaBeen("", R.mipmap.exp_aprpd)), 0)
        }
        tvFindError.setOnClickListener {
            FindErrorActivity.start(this@APRPDActivity, "肾盂前后径(APRPD)", null, 9998)
        }
        mPresenter.loadArticles("23")
    }

    // Starts as 异常 and becomes 正常 only when a range check passes; input that fits no range still
    // returns 异常 and is submitted with calcResult 2.
    private val result: String
        get() {
            var result = "异常"
            val been = RQAPRPDABeen()
            when (mode) {
                1 -> {
                    val week = edtWeek.text.toString()
                    val day = edtDay.text.toString()
                    val sizeText = edtCrl.text.toString()
                    // A parse failure on the size, week or day field lands in the catch before
                    // submit is called, so nothing is submitted for bad input.
                    try {
                        val size = sizeText.toFloat()
                        been.measureVal = size
                        // Empty week or day fields count as 0, but non-integer text throws and
                        // reaches the catch.
                        val weekNum = if (TextUtils.isEmpty(week)) 0 else week.toInt()
                        val dayNum = if (TextUtils.isEmpty(day)) 0 else day.toInt()
                        // Days become a fraction of a week: week 27, day 6 gives 27 + 6/7 ≈ 27.86,
                        // which still uses the under-28 range and its 4 mm limit.
                        val gestation = weekNum + dayNum / 7f
                        been.week = weekNum
                        been.day = dayNum
                        // With both fields empty gestation is 0, so it falls to the final else and
                        // yields 异常 with calcResult 2 whatever the size.
                        if (gestation >= 1f && gestation < 28f) {
                            if (size < 4f) {
                                result = "正常"
                                been.calcResult = 1
                            } else {
                                been.calcResult = 2
                            }
                        } else if (gestation >= 28f && gestation < 46f) {
                            // Example: week 30, day 3 gives about 30.43; a size of 6.5 is below 7,
                            // so the label is 正常 and calcResult is 1.
                            if (size < 7f) {
                                result = "正常"
                                been.calcResult = 1
                            } else
                                been.calcResult = 2
                        } else {
                            been.calcResult = 2
                        }
                        been.status = 1
                        mPresenter.submit(been)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result = ""
                        ToastUtils.getInstance().show("请输如正确参数！")
                    }
                }
                2 -> {
                    // This mode reads the same edtCrl field as mode 1 and checks it against a
                    // single limit of 10, ignoring week and day.
                    val crlText = edtCrl.text.toString()
                    try {
                        val crl = crlText.toFloat()
                        been.measureVal = crl
                        if (crl < 10f) {
                            result = "正常"
                            been.calcResult = 1
                        } else {
                            been.calcResult = 2
                        }
                        // week is cleared so the record carries no gestational age; day is not set
                        // in this branch.
                        been.week = null
                        been.status = 2
                        mPresenter.submit(been)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result = ""
                        ToastUtils.getInstance().show("请输如正确参数！")
                    }
                }
            }

            return result
        }

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        APRPDHistoryActivity.start(this@APRPDActivity)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, APRPDActivity::class.java))
        }
    }


    override fun showSubmitResult(success: Boolean) {

    }

    // Lazy, so linearRecommend is looked up only when articles first arrive, after the layout is
    // in place.
    private val articleController: ArticleController by lazy { ArticleController(linearRecommend) }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        articleController.setData(result)
    }
}
