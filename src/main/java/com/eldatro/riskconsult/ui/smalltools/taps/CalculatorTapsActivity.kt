/*
 * Walks the user through a TAPS staging screen: rg1 picks antenatal or postpartum staging, and
 * each answer swaps lazily inflated sub-layouts in and out of linearContract. The postpartum path
 * and the last antenatal step read numbers from EditTexts and pass them to the presenter, which
 * calls back into showPostpartumStage or showAntenatalStage. Two antenatal answers set a stage
 * directly, without the presenter. Every result goes through showTapResult, which writes tvResult
 * and opens the shared result dialog. The sub-views are created once and reused, so their old
 * inputs stay until a branch of onCheckedChanged clears them.
 */
package com.eldatro.riskconsult.ui.smalltools.taps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.ToolsResultDialog
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_taps.*
import kotlinx.android.synthetic.main.layout_tools_taps_all.view.*
import kotlinx.android.synthetic.main.layout_tools_taps_death.view.*
import kotlinx.android.synthetic.main.layout_tools_taps_edema.view.*
import kotlinx.android.synthetic.main.layout_tools_taps_postpartum.view.*

class CalculatorTapsActivity
    : BaseMVPActivity<CalculatorTapsPresenterImpl>(), CalculatorTapsContract.View,
    RadioGroup.OnCheckedChangeListener {

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(
                context.applicationContext,
                CalculatorTapsActivity::class.java
            ))
        }
    }

    // Built with this activity as its view; getPresenter returns this same instance every time.
    private val presenterImpl by lazy { CalculatorTapsPresenterImpl(this) }

    private val inflater by lazy { LayoutInflater.from(this) }

    // Inflated without a parent so the view can be added to and removed from linearContract many
    // times. The same instance lives as long as the activity, so typed text and checked buttons
    // survive between visits.
    private val postpartumView by lazy {
        inflater.inflate(R.layout.layout_tools_taps_postpartum, null) }

    private val deathView by lazy {
        inflater.inflate(R.layout.layout_tools_taps_death, null)
    }

    private val edemaView by lazy {
        inflater.inflate(R.layout.layout_tools_taps_edema, null)
    }

    private val allView by lazy {
        inflater.inflate(R.layout.layout_tools_taps_all, null)
    }

    // Reused list handed to the result dialog; showTapResult clears it and adds exactly one entry
    // before each show.
    private val resultDataList by lazy { ArrayList<CharSequence>() }

    private val resultDialog by lazy { ToolsResultDialog() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Empties the container so no sub-layout shows until an rg1 option is picked.
        linearContract.removeAllViews()
        rg1.setOnCheckedChangeListener(this)
        // Reaching into deathView and edemaView here inflates them, so their group listeners are
        // set before the views are ever attached.
        deathView.rg2.setOnCheckedChangeListener(this)
        edemaView.rg3.setOnCheckedChangeListener(this)
        btCalculation.setOnClickListener {
            // If neither rg1 option is checked, no branch runs, yet the article request and
            // loading indicator below still happen.
            when{
                rbAntenatal.isChecked -> {
                    val psv1 = allView.edtPSV1.text.toString()
                    // A blank or non-numeric field makes toFloat throw, so the toast appears and
                    // the click ends before the presenter or the article load is reached.
                    val sPSV1 = try {
                        psv1.toFloat()
                    }catch (e: Exception){
                        e.printStackTrace()
                        ToastUtils.getInstance().show("请输入正确供血儿MCA PSV！")
                        return@setOnClickListener
                    }
                    val psv2 = allView.edtPSV2.text.toString()
                    val sPSV2 = try {
                        psv2.toFloat()
                    }catch (e: Exception){
                        e.printStackTrace()
                        ToastUtils.getInstance().show("请输入正确受血儿MCA PSV！")
                        return@setOnClickListener
                    }
                    // Only the Yes buttons are read, so an unanswered question is passed the same
                    // as No.
                    getPresenter().calculateAntenatal(
                        sPSV1,sPSV2,allView.rb5Yes.isChecked,allView.rb6Yes.isChecked,
                        allView.rb7Yes.isChecked,allView.rb8Yes.isChecked)
                }
                rbPostpartum.isChecked -> {
                    //产后分期
                    val hbDifferenceText = postpartumView.edtPostpartum.text.toString()
                    // calculatePostpartum sits inside the try, so any exception it throws also
                    // shows the toast and ends the click.
                    try {
                        val hbDifference = hbDifferenceText.toFloat()
                        getPresenter().calculatePostpartum(hbDifference)
                    }catch (e: Exception){
                        e.printStackTrace()
                        ToastUtils.getInstance().show("请输入正确值！")
                        return@setOnClickListener
                    }
                }
            }
            // Runs only after a branch finishes without returning early, and is followed by
            // showLoading.
            getPresenter().loadArticles("13")
            showLoading()
        }
    }

    override fun getRightText() = "纠错"

    override fun getLayoutId() = R.layout.activity_calculator_taps

    override fun getTitleText() = "小工具"

    override fun getPresenter() = presenterImpl

    override fun initData() {}

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            FindErrorActivity.start(this, "双胎贫血-多血序列症（TAPS）分期计算器",
                null, 9998)
        }
    }

    override fun onCheckedChanged(
        group: RadioGroup?,
        checkedId: Int
    ) {
        // Handles rg1, rg2 and rg3 in one place, which works only because every checked ID here is
        // unique across the three groups. A clearCheck() call fires this again with the old, now
        // unchecked ID, which is skipped, and then with -1, which matches no branch.
        if (group?.findViewById<android.widget.RadioButton>(checkedId)?.isChecked == false) return
        when(checkedId){
            R.id.rbPostpartum -> {
                //产后分期
                deathView.rg2.clearCheck()
                edemaView.rg3.clearCheck()
                allView.rb5Yes.isChecked = false
                allView.rb6Yes.isChecked = false
                allView.rb7Yes.isChecked = false
                allView.rb8Yes.isChecked = false
                btCalculation.visibility = View.VISIBLE
                postpartumView.edtPostpartum.text = null
                linearContract.removeAllViews()
                linearContract.addView(postpartumView)
            }
            R.id.rbDeathYes -> {
                //分娩后胎儿死亡
                showTapResult(5)
                edemaView.rg3.clearCheck()
                allView.rb5Yes.isChecked = false
                allView.rb6Yes.isChecked = false
                allView.rb7Yes.isChecked = false
                allView.rb8Yes.isChecked = false
                btCalculation.visibility = View.GONE
                if (linearContract.indexOfChild(edemaView) != -1){
                    linearContract.removeView(edemaView)
                }
                if (linearContract.indexOfChild(allView) != -1){
                    linearContract.removeView(allView)
                }
            }
            R.id.rbDeathNo -> {
                //分娩后胎儿死亡
                //请确认双胎中供血儿是否存在全腹壁皮肤水肿？
                btCalculation.visibility = View.GONE
                // indexOfChild returns -1 when the view is absent. Checking first avoids adding a
                // view that already has a parent, which addView rejects by throwing.
                if (linearContract.indexOfChild(edemaView) == -1){
                    linearContract.addView(edemaView)
                }
                if (linearContract.indexOfChild(allView) != -1){
                    linearContract.removeView(allView)
                }
            }
            R.id.rbEdemaYes -> {
                //请确认双胎中供血儿是否存在全腹壁皮肤水肿
                allView.edtPSV1.text = null
                allView.edtPSV2.text = null
                btCalculation.visibility = View.GONE
                // Edema answered Yes sets stage 4 directly; the PSV fields are cleared so stale
                // numbers do not carry into a later calculation.
                showTapResult(4)
                if (linearContract.indexOfChild(allView) != -1){
                    linearContract.removeView(allView)
                }
            }
            R.id.rbEdemaNo -> {
                //诊断TAPS
                allView.edtPSV1.text = null
                allView.edtPSV2.text = null
                btCalculation.visibility = View.VISIBLE
                // The PSV section is added only once, and the calculation button appears only on
                // this path of the antenatal flow.
                if (linearContract.indexOfChild(allView) == -1){
                    linearContract.addView(allView)
                }
            }
            R.id.rbAntenatal -> {
                //产前分期
                linearContract.removeAllViews()
                btCalculation.visibility = View.GONE
                linearContract.addView(deathView)
            }
        }
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {

    }

    // Turns a stage number into tvResult text and a dialog. -1 puts a prompt in tvResult only and
    // returns before the dialog. 0 shows a fixed no-anemia label. 1 to 5 build spanned text with a
    // Roman numeral; for example, 3 inserts " Ⅲ " in colorPrimary. Any other value takes the else
    // branch with an empty numeral and still opens the dialog.
    private fun showTapResult(index: Int){
        when(index){
            -1 -> {
                tvResult.text = "请先诊断为TAPS,再进行分期计算"
                return
            }
            0 -> {
                //无贫血
                tvResult.text = "无贫血期"
                resultDataList.clear()
                resultDataList.add("无贫血期")
            }
            else -> {
                //1-5期
                val type = when(index){
                    1 -> " Ⅰ "
                    2 -> " Ⅱ "
                    3 -> " Ⅲ "
                    4 -> " Ⅳ "
                    5 -> " Ⅴ "
                    else -> ""
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour on the numeral only, so the trailing
                // text appended next stays uncoloured.
                val stringBuilder = SpannableStringBuilder("多血质序列症")
                    .append(type, ForegroundColorSpan(ContextCompat
                        .getColor(this, R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("期")
                tvResult.text = stringBuilder
                resultDataList.clear()
                resultDataList.add(stringBuilder)
            }
        }
        // The same list instance is passed on every show, holding only the entry added just above.
        resultDialog.show(supportFragmentManager,
            ToolsResultDialog::class.java.simpleName, resultDataList)
    }

    // Presenter callback; the stage is passed through unchanged, so -1 shows only the prompt and
    // no dialog.
    override fun showPostpartumStage(stage: Int) {
        showTapResult(stage)
    }

    override fun showAntenatalStage(stage: Int) {
        showTapResult(stage)
    }
}
