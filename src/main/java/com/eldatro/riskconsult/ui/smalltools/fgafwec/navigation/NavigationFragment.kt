/*
 * Hosts a segmented tab bar and a view pager, with one page per growth standard plus a summary
 * page, and recomputes estimated fetal weight when the chosen standard changes. A tab tap moves
 * the pager. Selecting a page syncs the tab back and, for non-summary pages, switches the
 * standard. updateCalculation then writes efw into the parent activity's params and posts a weight
 * event.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.navigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.smalltools.entity.FgafwecStandardTitleBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.ParamsProvider
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.BaseCalculation
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.CalculationAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HK2008Action
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HadlockAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.Intergrowth21Action
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.NICHDAction
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import com.eldatro.riskconsult.widget.brokenline.fgafwec.Standard
import kotlinx.android.synthetic.main.fragment_small_tool_fgafwec_navigation.*

class NavigationFragment : BaseFragment() {
    companion object {
        /**
         * The type travels as its ordinal in the arguments bundle and is read back by the
         * fgafwecType property.
         */
        fun newInstance(fgafwecType: FGAFWECType):Fragment =
            NavigationFragment().apply {
                arguments = Bundle().apply {
                    putInt("fgafwecType", fgafwecType.ordinal)
                }
            }
    }

    //--------------------------------数据--------------------------------
    /**父activity */
    private val paramsProvider by lazy { activity as ParamsProvider }

    /**算法统一入口 */
    private val calculationAction by lazy { CalculationAction() }

    /**INTERGROWTH-21st */
    private val ig21Action by lazy { Intergrowth21Action() }

    /**美国NICHD亚裔 */
    private val nichdAction by lazy { NICHDAction() }

    /**中国香港 */
    private val hkAction by lazy { HK2008Action() }

    /**Hadlock数据 */
    private val hadlockAction by lazy { HadlockAction() }

    /**当前标准 */
    private var standard = Standard.Intergrowth21

    /**数据类型 */
    private val fgafwecType by lazy {
        // Missing arguments fall back to ordinal 0, the first FGAFWECType constant.
        val ordinal = arguments?.getInt("fgafwecType")?:0
        FGAFWECType.values()[ordinal]
    }

    /**标题数组 */
    private val titleArray by lazy { arrayOf(
        FgafwecStandardTitleBeen("Intergrowth", Standard.Intergrowth21),
        FgafwecStandardTitleBeen("NICHD亚裔", Standard.NICHD),
        FgafwecStandardTitleBeen("中国香港", Standard.XG2008),
        FgafwecStandardTitleBeen("Hadlock", Standard.Hadlock),
        FgafwecStandardTitleBeen("10个标准", Standard.Intergrowth21, true),
    )}
    // Pages are ordered as in titleArray, so a pager position indexes titleArray directly in
    // onPageSelected.
    private val pageAdapter by lazy { NVPagerAdapter(childFragmentManager, fgafwecType, titleArray) }

    /**更新算法，可多次调用 */
    fun updateCalculation() {
        // The when expression has no else branch, so it must cover every Standard case; each case
        // maps to its lazily created calculation object.
        val baseCalculation:BaseCalculation = when(standard) {
            Standard.Intergrowth21->ig21Action
            Standard.XG2008->hkAction
            Standard.NICHD->nichdAction
            Standard.Hadlock->hadlockAction
        }
        calculationAction.action = baseCalculation
        //自动计算胎儿EFW
        paramsProvider.toolParams?.let {
            it.efw = calculationAction.computeValue(it.hc, it.ac,it.fl)
            RxBus.instance?.post(MsgEvent(MsgEvent.SMALL_TOOL_FGAFWEC_WEIGHT))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_small_tool_fgafwec_navigation

    override fun initView(view: View) {
        //算法统一入口
        updateCalculation()
        //导航按钮
        mSegmentTabLayout.setTabData(arrayOf("Intergrowth", "NICHD亚裔", "中国香港", "Hadlock", "10个标准"))
        // A tab tap only moves the pager; the standard itself changes in onPageSelected when the
        // pager selects the new page.
        mSegmentTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.setCurrentItem(position)
            }
            override fun onTabReselect(position: Int) { }
        })
        mViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) { }
            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step after a swipe, since the tab labels share titleArray's
                // order.
                mSegmentTabLayout.currentTab = position
                val been = titleArray[position]
                // The summary page keeps the last single standard. For example, moving from
                // Hadlock to the summary page leaves hadlockAction active and efw unchanged.
                if(!been.isSumUp) {
                    standard = been.ext
                    updateCalculation()
                }
            }
        })
    }

    override fun initData() {
        mViewPager.adapter = pageAdapter
        // A limit equal to the page count keeps all five pages alive, so switching pages does not
        // recreate them.
        mViewPager.offscreenPageLimit = titleArray.size
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if(msgEvent.event == MsgEvent.SMALL_TOOL_FGAFWEC){
            // Recomputes only when the parent's current type equals this fragment's type, so
            // instances for other types ignore the event.
            if(fgafwecType == paramsProvider.type){
                updateCalculation()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
