/*
 * Screen for the NT percentile calculator: a click on the calculation card validates the CRL and
 * NT fields and passes them to the presenter. Results come back through two callbacks. One writes
 * gestational age and expected NT into the first result view, and the other writes the percentile
 * into the second. The title bar's right action opens the error-report screen for this tool.
 */
package com.eldatro.riskconsult.ui.smalltools.nt

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.NTResultBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlinx.android.synthetic.main.activity_calculator_nt.*

class CalculatorNTActivity : BaseMVPActivity<CalculatorNTPresenterImpl>()
    , CalculatorNTContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: CalculatorNTPresenterImpl by lazy { CalculatorNTPresenterImpl(this) }
    private val taskParams by lazy { RQCalculatorTaskBeen("5") }

    companion object{
        fun start(mContext: Context){
            mContext.startActivity(Intent(mContext.applicationContext, CalculatorNTActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_calculator_nt

    override fun getTitleText(): CharSequence? = "小工具"

    override fun getRightText(): CharSequence? = "纠错"

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        FindErrorActivity.start(this, "NT百分位数计算器", null, 9998)
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Checks run in the order CRL empty, CRL numeric, NT empty. The first failure shows a
        // prompt and returns, so no presenter call is made.
        cardCalculation.setOnClickListener {
            val crl = edtCRL.text.toString()
            if (TextUtils.isEmpty(crl)){
                ToastUtils.getInstance().show("请输入顶臀长(CRL)")
                return@setOnClickListener
            }
            val bCrl: Float
            try {
                // For example "45.6" gives 45.6f, while "abc" throws and shows the same prompt as
                // an empty field.
                bCrl = crl.toFloat()
            }catch (e: Exception){
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入顶臀长(CRL)")
                return@setOnClickListener
            }
            val nt = edtNT.text.toString()
            // NT is only checked for emptiness and is sent on as raw text.
            if (TextUtils.isEmpty(nt)){
                ToastUtils.getInstance().show("请输入Nuchal半透明(NT)")
                return@setOnClickListener
            }
            // These are three separate requests: submit the task parameters, look up the expected
            // NT for the CRL, and ask for the percentile. Their results arrive independently in
            // showNTResults and showNTPercentile.
            mPresenter.submitTask(taskParams)
            mPresenter.loadExpectedValue(bCrl)
            mPresenter.calculate(crl, nt)
        }
    }

    override fun onRetry() {
    }

    @SuppressLint("SetTextI18n")
    override fun showNTResults(results: List<NTResultBeen>) {
        // An empty list means no table row matched the rounded CRL.
        if (results.isEmpty()){
            ToastUtils.getInstance().show("未找到相应结果！")
            return
        }
        // Only the first match is shown, even if several rows share the same CRL.
        val been = results[0]
        tvResult.text = StringBuilder("孕龄")
            .append(" ").append(been.age).append("\n")
            .append("预期NT值")
            .append(" ").append(been.nt).append(" mm")
            .toString()
    }

    @SuppressLint("SetTextI18n")
    override fun showNTPercentile(result: String) {
        tvResult2.text = "NT测量的百分位数 $result"
    }
}
