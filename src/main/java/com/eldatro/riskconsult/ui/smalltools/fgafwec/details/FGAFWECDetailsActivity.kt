/*
 * Shows the details of one FGAFWECParamsBeen that arrives in the "data" intent extra. It writes
 * the five formatted measurement strings into text views and binds a ViewPager to a TabLayout,
 * with one page per entry in titleArray. As a ParamsProvider it gives the pages that single params
 * object, a one-item list holding it, and the type of the selected tab. When the user changes
 * page, it updates that type and posts SMALL_TOOL_FGAFWEC on RxBus. When it receives
 * SMALL_TOOL_FGAFWEC_WEIGHT, it shows the rounded efw. Open it through start so the extra is
 * present.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FgafwecNVTitleBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.PagerAdapter
import com.eldatro.riskconsult.ui.smalltools.fgafwec.ParamsProvider
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import kotlin.math.roundToInt

class FGAFWECDetailsActivity : BaseCenterActivity(), ParamsProvider {

    /**
     * The order of this array sets the tab order, and onPageSelected maps a page index straight to
     * its FGAFWECType.
     */
    private val titleArray: Array<FgafwecNVTitleBeen> by lazy {
        arrayOf(
            FgafwecNVTitleBeen("hc", FGAFWECType.HC),
            FgafwecNVTitleBeen("bpd", FGAFWECType.BPD),
            FgafwecNVTitleBeen("ac", FGAFWECType.AC),
            FgafwecNVTitleBeen("fl", FGAFWECType.FL),
            FgafwecNVTitleBeen("efw", FGAFWECType.EFW)
        )
    }

    private val pageAdapter by lazy {
        PagerAdapter(supportFragmentManager, titleArray)
    }

    /**
     * Starts as HC, which matches the first page, so getType has a value before any page-change
     * callback fires.
     */
    private var type: FGAFWECType? = FGAFWECType.HC
    /**
     * Read lazily on first access, so it works only after the activity has its intent, from
     * initView onward.
     */
    val data by lazy { intent.getParcelableExtra<FGAFWECParamsBeen>("data") }
    /**
     * Wraps the single params object in a one-item list for providers that expect a list.
     */
    override fun getParamsList(): List<FGAFWECParamsBeen>? = mutableListOf(data)
    override fun getType() = type
    override fun getToolParams(): FGAFWECParamsBeen = data

    override fun getLayoutId() = R.layout.activity_small_tool_fgafwec_details

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.textGA).text = data.weekStr
        findViewById<TextView>(R.id.textBPD).text = data.BPDStr
        findViewById<TextView>(R.id.textHC).text = data.HCStr
        findViewById<TextView>(R.id.textAC).text = data.ACStr
        findViewById<TextView>(R.id.textFL).text = data.FLStr

        findViewById<ViewPager>(R.id.mViewPager).adapter = pageAdapter
        // With five pages and a limit of five, every page stays alive, so none has to be rebuilt
        // when it scrolls off screen.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = titleArray.size
        findViewById<TabLayout>(R.id.mTabLayout)
            .setupWithViewPager(findViewById(R.id.mViewPager))

        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The new type is stored before the event is posted, so a listener that calls getType
            // in response sees the page just selected.
            override fun onPageSelected(position: Int) {
                type = titleArray[position].ext
                RxBus.getInstance()
                    .post(MsgEvent(MsgEvent.SMALL_TOOL_FGAFWEC))
            }
        })
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if (msgEvent.event == MsgEvent.SMALL_TOOL_FGAFWEC_WEIGHT) {
            // roundToInt throws on NaN, and the catch turns that into "0" instead of crashing the
            // handler. For example, an efw of 2345.6 shows as "2346".
            findViewById<TextView>(R.id.textEFW).text = try {
                data.efw.roundToInt().toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "0"
            }
        }
    }

    override fun getTitleText() = "详情"

    companion object {
        /**
         * Puts the params under the same "data" key that the lazy data property reads.
         */
        fun start(context: Context, data: FGAFWECParamsBeen) {
            Intent(context.applicationContext, FGAFWECDetailsActivity::class.java)
                .apply {
                    putExtra("data", data)
                }.let {
                    context.startActivity(it)
                }
        }
    }

}
