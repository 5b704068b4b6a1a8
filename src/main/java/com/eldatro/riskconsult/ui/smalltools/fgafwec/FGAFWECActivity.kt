/*
 * Screen of the fetal growth curve and estimated weight tool. It reads gestational week, day and
 * four measurements (BPD, HC, AC, FL) as typed, makes them the current parameters, appends them to
 * a history list and sends them to the presenter. Five tabs, one per FGAFWECType, choose the
 * compared measure. The chosen type, current parameters and list are exposed through
 * ParamsProvider, and each change is announced with a SMALL_TOOL_FGAFWEC RxBus event. A later
 * SMALL_TOOL_FGAFWEC_WEIGHT event shows the estimated weight.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.text.postMessageEvent
import app.text.submitCalculatorTask
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FgafwecNVTitleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.history.HistoryActivity
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import kotlinx.android.synthetic.main.activity_small_tool_intergrowth.*
import kotlin.math.roundToInt

/**
 * @Description 胎儿生长曲线及估测体重 activity
 */
class FGAFWECActivity : BaseMVPActivity<FGAFWECPresenterImpl>(), FGAFWECContract.View, ParamsProvider {
    override fun getPresenter() = presenter
    /**
     * JvmName renames this delegated property's getter so it does not clash on the JVM with the
     * getPresenter() override above, which returns this same lazily built presenter.
     */
    @get:JvmName("lazyPresenter") private val presenter by lazy { FGAFWECPresenterImpl(this) }
    override fun getTitleText(): CharSequence? = "胎儿生长曲线及估测体重" //初始化 TitleBar 标题
    override fun getRightText(): CharSequence? = "历史计算" //初始化有边标题
    override fun getLayoutId() = R.layout.activity_small_tool_intergrowth
    override fun showArticles(result: List<SmallToolsArticleBeen>) {}
    //table 标题
    private val titleArray by lazy { arrayOf(FgafwecNVTitleBeen("hc",FGAFWECType.HC),
            FgafwecNVTitleBeen("bpd",FGAFWECType.BPD),
            FgafwecNVTitleBeen("ac",FGAFWECType.AC),
            FgafwecNVTitleBeen("fl",FGAFWECType.FL),
            FgafwecNVTitleBeen("efw",FGAFWECType.EFW)) }
    //Adapter
    private val pageAdapter by lazy { PagerAdapter(supportFragmentManager,titleArray) }
    //对比指数
    private var type = FGAFWECType.HC
    /**
     * Starts as HC, matching tab 0, and is replaced only in onPageSelected.
     */
    override fun getType(): FGAFWECType? = type
    //当前参数
    private var params : FGAFWECParamsBeen? = null
    /**
     * Null until the first calculate click; each click replaces it.
     */
    override fun getToolParams() = params
    //所有参数
    private val paramsList by lazy { arrayListOf<FGAFWECParamsBeen>() }
    /**
     * Grows by one entry per click and is never cleared here, so repeated clicks with the same
     * values add duplicates.
     */
    override fun getParamsList(): List<FGAFWECParamsBeen>? = paramsList
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener { HistoryActivity.launch(this@FGAFWECActivity) }

    override fun initView(savedInstanceState: Bundle?) {
        //初始化 右标题（BaseCenterActivity 由 getRightText 设置）
        super.initView(savedInstanceState)

        //指定 viewpager 适配器
        mViewPager.adapter = pageAdapter
        //指定 viewpager 缓存大小
        mViewPager.offscreenPageLimit = titleArray.size
        //指定 tablayout 参数界面 Viewpager
        mTabLayout.setupWithViewPager(mViewPager)
        //寻找差错
        tvFindError.setOnClickListener { FindErrorActivity.start(this@FGAFWECActivity,"胎儿生长曲线及估测体重", null, 9998) }
        //滑动 viewpager 切换对比指数
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // The position indexes straight into titleArray, so position 4 gives EFW. The
                // event is posted after type changes, so subscribers calling getType see the new
                // value.
                type = titleArray[position].ext; postMessageEvent(MsgEvent.SMALL_TOOL_FGAFWEC, RxBus.instance)
            }
        })
        //点击计算
        mButton.setOnClickListener {
            // Fields that fail to parse do not stop the calculation, because parseInt and
            // parseFloat turn them into 0.
            showLoading()
            //生成参数
            params = FGAFWECParamsBeen().also {
                it.week = parseInt(edtWeek.text.toString())
                it.day = parseInt(edtDay.text.toString())
                it.bpd = parseFloat(edtBPD.text.toString())
                it.hc = parseFloat(edtHC.text.toString())
                it.ac = parseFloat(edtAC.text.toString())
                it.fl = parseFloat(edtFL.text.toString())
                // Assigns the activity field inside also, so params already points at the new set
                // before it is added to paramsList and before the event below is posted.
                this.params = it
                //保存
                paramsList.add(it)
            }
            //推送
            postMessageEvent(
                MsgEvent.SMALL_TOOL_FGAFWEC,
                RxBus.instance
            )
            //请求计算
            presenter.submit(params!!)
            submitCalculatorTask("24", presenter)
        }
    }

    /**
     * Receives the Boolean the presenter gets on success but does nothing with it.
     */
    override fun showSubmitResult(result: Boolean) {}
    override fun initInjector() {}
    //event
    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        if(msgEvent.event == MsgEvent.SMALL_TOOL_FGAFWEC_WEIGHT) {
            // Shows the estimated weight held by params. A nonzero efw is rounded to the nearest
            // Int, so 3250.6 becomes 3251, while 0F prints as 0.
            tvEFW.text = params?.run { if(efw == 0F) 0 else efw.roundToInt() }.toString()
        }
    }
    //parse
    private fun parseInt(s: String): Int {
        // Any parse failure yields 0, so "" and "12.5" both give 0, and week or day is 0 when left
        // blank or typed with decimals.
        return try {
            s.toInt()
        } catch (e: Exception) {
            0
        }
    }
    //parse
    private fun parseFloat(s: String): Float {
        // Same fallback for floats: "12.5" gives 12.5F, while "" or "abc" give 0F.
        return try {
            s.toFloat()
        } catch (e: Exception) {
            0F
        }
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(
                context.applicationContext,
                FGAFWECActivity::class.java
            )
            context.startActivity(starter)
        }
    }
}
