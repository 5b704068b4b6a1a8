/*
 * Runs a three-question nausea and vomiting score calculator. Each question's options come from a
 * fixed list shown in a non-scrolling three-column grid. Tapping the calculation card sums the
 * chosen options' fractions, submits a task through the presenter and opens the result dialog with
 * that sum. Tapping the span in tvTP asks the presenter for a hint, which comes back through
 * showPregnancyHint and opens RichTextActivity. The title bar's right text opens
 * FindErrorActivity.
 */
package com.eldatro.riskconsult.ui.smalltools.vomit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.VomitAnswerAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.PregnancyHintBeen
import com.eldatro.riskconsult.entity.commont.VomitAnswerBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.dialog.VomitResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.activity_calculator_vomit.*

class CalculatorVomitActivity : BaseMVPActivity<CalculatorVomitPresenterImpl>(), CalculatorVomitContract.View {
    companion object {
        /**
         * Builds the intent from the application context, so any context can be passed; the launch
         * still goes through the given context.
         */
        fun start(context: Context) {
            val starter = Intent(context.applicationContext, CalculatorVomitActivity::class.java)
            context.startActivity(starter)
        }
    }

    // This screen has no article list or loading indicator, so these contract callbacks do
    // nothing.
    override fun showArticles(list: List<SmallToolsArticleBeen>) {}
    override fun hideLoading() {}

    // The JVM name is renamed because the property's default getter would clash with the
    // getPresenter() override below.
    @get:JvmName("lazyPresenter") private val presenter by lazy { CalculatorVomitPresenterImpl(this) }
    override fun getPresenter(): CalculatorVomitPresenterImpl = presenter
    override fun getTitleText(): CharSequence? = "小工具"
    override fun getRightText(): CharSequence? = "纠错"
    override fun getLayoutId(): Int = R.layout.activity_calculator_vomit

    // Each list owns the selection state its adapter changes. The calculate handler reads those
    // same instances, so the lists must not be replaced after the adapters are built.
    private val dataList1 by lazy {
        mutableListOf(
                VomitAnswerBeen(1, "从不", true),
                VomitAnswerBeen(2, "≤1h"),
                VomitAnswerBeen(3, "2～3h"),
                VomitAnswerBeen(4, "4～6h"),
                VomitAnswerBeen(5, "＞6h")
        )
    }
    private val adapter1 by lazy { VomitAnswerAdapter(this, dataList1) }
    private val dataList2 by lazy {
        mutableListOf(
                VomitAnswerBeen(1, "从不", true),
                VomitAnswerBeen(2, "1～2次"),
                VomitAnswerBeen(3, "3～4次"),
                VomitAnswerBeen(4, "5～6次"),
                VomitAnswerBeen(5, "≥7次")
        )
    }
    private val adapter2 by lazy { VomitAnswerAdapter(this, dataList2) }
    private val dataList3 by lazy {
        mutableListOf(
                VomitAnswerBeen(1, "从不", true),
                VomitAnswerBeen(2, "1～2次"),
                VomitAnswerBeen(3, "3～4次"),
                VomitAnswerBeen(4, "5～6次"),
                VomitAnswerBeen(5, "≥7次")
        )
    }
    private val adapter3 by lazy { VomitAnswerAdapter(this, dataList3) }

    // Called by the presenter once loadHint succeeds.
    override fun showPregnancyHint(been: PregnancyHintBeen) {
        RichTextActivity.start(
                this,
                been.id,
                // Maps the hint's resource type to the rich-text display type
                when (been.resType) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 7
                    6 -> 6
                    7 -> 5
                    8 -> 8
                    9 -> 9
                    14 -> 10
                    15 -> 13
                    16 -> 11
                    17 -> 12
                    18 -> 18
                    else -> 0
                },
                been.paragraphType
        )
    }

    // One dialog instance is created lazily and reused for every calculation.
    private val resultDialog by lazy { VomitResultDialog() }

    // Built once and reused unchanged for every submitted task.
    private val taskParams by lazy { RQCalculatorTaskBeen("6") }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val ssb = SpannableString("妊娠期恶心呕吐治疗流程图")
        // The span covers the whole string, so a tap anywhere on the text requests the hint.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.loadHint()
            }
        }, 0, ssb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // A ClickableSpan only gets clicks when the TextView uses LinkMovementMethod. The
        // transparent highlight hides the press colour on the span.
        tvTP.movementMethod = LinkMovementMethod.getInstance()
        tvTP.highlightColor = Color.TRANSPARENT
        tvTP.text = ssb
        // Three columns give five options two rows. Both scroll directions are turned off, so the
        // grid never scrolls by itself and moves only with the surrounding page.
        rcv1.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollHorizontally() = false

            override fun canScrollVertically() = false
        }
        rcv1.adapter = adapter1
        rcv2.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollHorizontally() = false

            override fun canScrollVertically() = false
        }
        rcv2.adapter = adapter2
        rcv3.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollHorizontally() = false

            override fun canScrollVertically() = false
        }
        rcv3.adapter = adapter3

        cardCalculation.setOnClickListener {
            val been1 = dataList1.firstOrNull { it.isSelect }
            val been2 = dataList2.firstOrNull { it.isSelect }
            val been3 = dataList3.firstOrNull { it.isSelect }
            // If any question has no selected option, the tap does nothing: no task is submitted
            // and no dialog is shown.
            if (been1 == null || been2 == null || been3 == null) return@setOnClickListener
            // For example, selected options with fractions 2, 3 and 1 give 6, which is passed to
            // the dialog.
            val fraction = been1.fraction + been2.fraction + been3.fraction
            // Submission runs before the dialog opens, and the dialog does not wait for it to
            // finish.
            presenter.submitTask(taskParams)
            resultDialog.showDialog(supportFragmentManager, VomitResultDialog::class.java.simpleName, fraction)
        }
    }

    override fun getRightClickListener(): View.OnClickListener? =  View.OnClickListener {
        FindErrorActivity.start(this, "孕早期恶心呕吐程度计算器", null, 9998)
    }
}
