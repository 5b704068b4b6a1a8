/*
 * Shows the tool list in a RecyclerView. initView binds an adapter over dataList and asks the
 * presenter to load the tools. The presenter then calls showTools, which refills that same list
 * and refreshes the adapter. Tapping a row runs openTool, which starts the calculator screen that
 * matches the row's id. The companion launch opens NewToolListActivity, not this activity.
 */
package com.eldatro.riskconsult.ui.smalltools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.AssistantToolAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AssistantToolBean
import com.eldatro.riskconsult.ui.smalltools.bmi.CalculatorHealthyWeightActivity
import com.eldatro.riskconsult.ui.smalltools.calorie.CalculatorCalorieActivity
import com.eldatro.riskconsult.ui.smalltools.cvr.CalculatorCVRActivity
import com.eldatro.riskconsult.ui.smalltools.edc.CalculatorEDCActivity
import com.eldatro.riskconsult.ui.smalltools.edd.CalculatorEDDActivity
import com.eldatro.riskconsult.ui.smalltools.efw.CalculatorEFWActivity
import com.eldatro.riskconsult.ui.smalltools.hba1c.CalculatorHbA1cActivity
import com.eldatro.riskconsult.ui.smalltools.hcg.CalculatorHCGActivity
import com.eldatro.riskconsult.ui.smalltools.infected.CalculatorInfectedActivity
import com.eldatro.riskconsult.ui.smalltools.insulin.CalculatorInsulinActivity
import com.eldatro.riskconsult.ui.smalltools.mca.CalculatorMCAActivity
import com.eldatro.riskconsult.ui.smalltools.nbl.NBLActivity
import com.eldatro.riskconsult.ui.smalltools.new_.NewToolListActivity
import com.eldatro.riskconsult.ui.smalltools.nt.CalculatorNTActivity
import com.eldatro.riskconsult.ui.smalltools.poo.CalculatorPOOActivity
import com.eldatro.riskconsult.ui.smalltools.pretermrisk.CalculatorPretermRiskActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.AVDActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.PIActivity
import com.eldatro.riskconsult.ui.smalltools.taps.CalculatorTapsActivity
import com.eldatro.riskconsult.ui.smalltools.vomit.CalculatorVomitActivity
import kotlinx.android.synthetic.main.activity_assistant_tool.*

/**
 * 小工具
 */

class AssistantToolActivity : BaseMVPActivity<AssistantToolPresenterImpl>(),AssistantToolContract.View{

    // Callers reach the tool list through this helper. The Intent is built with the application
    // context but started from the given context.
    companion object{
        /**
         * 打开小工具列表
         */
        fun launch(mContext: Context){
            mContext.startActivity(Intent(mContext.applicationContext,NewToolListActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: AssistantToolPresenterImpl by lazy { AssistantToolPresenterImpl(this) }
    // The adapter is built over this exact list instance, so later updates must change its
    // contents rather than swap the list.
    val dataList by lazy { arrayListOf<AssistantToolBean>()}
    // Each row click comes back through this lambda into openTool with the tapped bean.
    private val adapter by lazy { AssistantToolAdapter(this,dataList){ openTool(it) } }

    override fun getLayoutId() = R.layout.activity_assistant_tool

    override fun getTitleText(): CharSequence? = "小工具"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Binding the adapter before loading means the list returned by the presenter lands in an
        // adapter that is already attached.
        mRecyclerView.adapter = adapter
        //加载工具列表
        mPresenter.loadTools()
    }

    /**
     * 展示工具列表
     */
    override fun showTools(list: List<AssistantToolBean>) {
        // Clearing and refilling in place keeps the adapter pointing at live data. A full data-set
        // change is signalled because every row may differ.
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {
    }

    /**
     * 打开组件
     */
    private fun openTool(bean : AssistantToolBean){
        // Ids come from the bundled tool data. Id 3 uses launch while the others use start. An id
        // with no branch here, such as 17, matches nothing, so tapping it opens no screen.
        when(bean.id){
            1 -> CalculatorEDCActivity.start(this)
            2 -> CalculatorEFWActivity.start(this)
            3 -> CalculatorPOOActivity.launch(this)
            4 -> CalculatorHealthyWeightActivity.start(this)
            5 -> CalculatorNTActivity.start(this)
            6 -> CalculatorVomitActivity.start(this)
            7 -> CalculatorCVRActivity.start(this)
            8 -> CalculatorCalorieActivity.start(this)
            9 -> CalculatorHbA1cActivity.start(this)
            10 -> CalculatorEDDActivity.start(this)
            11 -> CalculatorMCAActivity.start(this)
            12 -> CalculatorInsulinActivity.start(this)
            13 -> CalculatorTapsActivity.start(this)
            14 -> CalculatorInfectedActivity.start(this)
            15 -> CalculatorPretermRiskActivity.start(this)
            16 -> CalculatorHCGActivity.start(this)
            18 -> PIActivity.start(this)
            19 -> AVDActivity.start(this)
            20 -> NBLActivity.start(this)
        }
    }

}
