/*
 * Shows the tool list screen and routes a chosen tool id to its calculator activity. When the
 * launching intent carries a non-empty toolsId query parameter, initData opens that tool at once
 * and returns before the tool controller, adapter and presenter are set up. Otherwise the
 * presenter is asked to load tools, and showToolList refills the one shared dataList in place,
 * which AllAdapter was built around. Item clicks add the tool to the controller while tvManager is
 * selected and call openTool otherwise; the second adapter callback always adds.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import android.os.Bundle

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AssistantToolBean
import com.eldatro.riskconsult.ui.smalltools.aprpd.APRPDActivity
import com.eldatro.riskconsult.ui.smalltools.bmi.CalculatorHealthyWeightActivity
import com.eldatro.riskconsult.ui.smalltools.callosum.CallosumActivity
import com.eldatro.riskconsult.ui.smalltools.calorie.CalculatorCalorieActivity
import com.eldatro.riskconsult.ui.smalltools.cvps.CVPSActivity
import com.eldatro.riskconsult.ui.smalltools.cvr.CalculatorCVRActivity
import com.eldatro.riskconsult.ui.smalltools.doppler.DopplerActivity
import com.eldatro.riskconsult.ui.smalltools.duedate.DueDateAndWeekActivity
import com.eldatro.riskconsult.ui.smalltools.edc.CalculatorEDCActivity
import com.eldatro.riskconsult.ui.smalltools.edd.CalculatorEDDActivity
import com.eldatro.riskconsult.ui.smalltools.efw.CalculatorEFWActivity
import com.eldatro.riskconsult.ui.smalltools.eye.EyeActivity
import com.eldatro.riskconsult.ui.smalltools.fgafwec.FGAFWECActivity
import com.eldatro.riskconsult.ui.smalltools.hba1c.CalculatorHbA1cActivity
import com.eldatro.riskconsult.ui.smalltools.hcg.CalculatorHCGActivity
import com.eldatro.riskconsult.ui.smalltools.infected.CalculatorInfectedActivity
import com.eldatro.riskconsult.ui.smalltools.insulin.CalculatorInsulinActivity
import com.eldatro.riskconsult.ui.smalltools.intestines.IntestinesActivity
import com.eldatro.riskconsult.ui.smalltools.kidney.KidneyActivity
import com.eldatro.riskconsult.ui.smalltools.mca.CalculatorMCAActivity
import com.eldatro.riskconsult.ui.smalltools.mcapi.MCAPIActivity
import com.eldatro.riskconsult.ui.smalltools.nbl.NBLActivity
import com.eldatro.riskconsult.ui.smalltools.nt.CalculatorNTActivity
import com.eldatro.riskconsult.ui.smalltools.nt.new_.NewNTActivity
import com.eldatro.riskconsult.ui.smalltools.pancreas.PancreasActivity
import com.eldatro.riskconsult.ui.smalltools.poo.CalculatorPOOActivity
import com.eldatro.riskconsult.ui.smalltools.pretermrisk.CalculatorPretermRiskActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.avd.AVDActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.PIActivity
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonActivity
import com.eldatro.riskconsult.ui.smalltools.taps.CalculatorTapsActivity
import com.eldatro.riskconsult.ui.smalltools.tcd.TCDActivity
import com.eldatro.riskconsult.ui.smalltools.uapi.UAPIActivity
import com.eldatro.riskconsult.ui.smalltools.uta.UTAPIActivity
import com.eldatro.riskconsult.ui.smalltools.vomit.CalculatorVomitActivity
import kotlinx.android.synthetic.main.activity_small_tools_new.*

class NewToolListActivity : BaseMVPActivity<NewToolListPresenterImpl>(), NewToolListContract.View {

    // Built lazily and cached, so every getPresenter call returns the same instance.
    private val presenterLazy by lazy { NewToolListPresenterImpl(this) }
    override fun getPresenter(): NewToolListPresenterImpl = presenterLazy

    override fun getTitleText(): CharSequence? = "优生智算"

    private val toolControllerLazy by lazy { MyToolController(this) }
    // Single list instance shared with the adapter; it is mutated, never replaced, so the adapter
    // keeps seeing the current items.
    private val dataListLazy: MutableList<AssistantToolBean> by lazy { mutableListOf<AssistantToolBean>() }
    private val adapterLazy by lazy {
        // The first callback handles an item click; the second always adds the item, whatever the
        // tvManager state.
        AllAdapter(this, dataList, {
            // The selected state of tvManager acts as the switch: when selected, a click adds the
            // tool to the controller instead of launching it.
            if(tvManager.isSelected)
                toolControllerLazy.addTool(it)
            else
                openTool(it.id)
        }, {
            toolControllerLazy.addTool(it)
        })
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        intent.data?.let { uri ->
            LogUtils.e("uri=$uri", "NewToolListActivity")
            // For a link with toolsId=7 this yields "7", and openTool(7) starts the CVR
            // calculator; an id with no branch in openTool does nothing. A value that is not a
            // plain integer makes toInt throw NumberFormatException.
            val toolsIdStr = uri.getQueryParameter("toolsId")
            if(!toolsIdStr.isNullOrEmpty()){
                openTool(toolsIdStr.toInt())
                // Returning here skips loading tools and attaching the adapter, so on this path
                // the list is never bound.
                return
            }
        }

        toolControllerLazy.loadTools()
        // Reading adapter here is what creates AllAdapter, bound to dataList, which stays empty
        // until showToolList runs.
        mRecyclerView.adapter = adapter
        getPresenter().loadTools()
    }

    override fun initListener() {}

    /**
     * 展示工具列表
     * @param result List<AssistantToolBean>
     */
    override fun showToolList(result: List<AssistantToolBean>) {
        // Cleared and refilled in place because the adapter holds this same list;
        // notifyDataSetChanged then redraws every row.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    /**
     * 打开工具
     * @param id Int
     */
    fun openTool(id : Int){
        // Ids 1 to 36 each map to one activity except 17. Id 17, like the header ids -1 and -2
        // that the model adds, falls to the empty else and opens nothing.
        when (id){

            18->{
                PIActivity.start(this)
            }
            19->{
                AVDActivity.start(this)
            }
            20->{
                NBLActivity.start(this)
            }
            21->{
                CVPSActivity.start(this)
            }
            22->{
                DueDateAndWeekActivity.start(this)
            }
            23->{
                APRPDActivity.start(this)
            }
            24->{
                FGAFWECActivity.start(this)
            }

            16-> CalculatorHCGActivity.start(this)
            15-> CalculatorPretermRiskActivity.start(this)
            14-> CalculatorInfectedActivity.start(this)
            13-> CalculatorTapsActivity.start(this)
            12-> CalculatorInsulinActivity.start(this)
            11-> CalculatorMCAActivity.start(this)
            10-> CalculatorEDDActivity.start(this)
            9-> CalculatorHbA1cActivity.start(this)
            8-> CalculatorCalorieActivity.start(this)
            7-> CalculatorCVRActivity.start(this)
            6-> CalculatorVomitActivity.start(this)
            5-> CalculatorNTActivity.start(this)
            4-> CalculatorHealthyWeightActivity.start(this)
            // Unlike the other tools, this calculator is opened through launch, not start.
            3-> CalculatorPOOActivity.launch(this)
            2-> CalculatorEFWActivity.start(this)
            1-> CalculatorEDCActivity.start(this)

            25->{ UTAPIActivity.start(this)}
            26->{ UAPIActivity.start(this)}
            27->{ MCAPIActivity.start(this)}

            28->{ CallosumActivity.start(this)}
            29->{ DopplerActivity.start(this)}
            30->{ SkeletonActivity.start(this)}
            31->{ NewNTActivity.start(this)}
            32->{ PancreasActivity.start(this, false, null)}
            33->{ EyeActivity.start(this)}
            34->{ IntestinesActivity.start(this, null)}
            35->{ KidneyActivity.start(this, null)}
            36->{ TCDActivity.start(this)}

            else->{

            }
        }
    }

    /**
     * 设置编辑模式
     * @param editMode Boolean true设置为编辑模式
     */
    fun setEditMode(editMode : Boolean){
        // If initData has not yet created the adapter, this call creates it through the lazy
        // property.
        adapter.setEditing(editMode)
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_new

    val adapter : AllAdapter get() = adapterLazy

    val dataList : MutableList<AssistantToolBean> get() = dataListLazy
}
