/*
 * Runs the home screen: a list of items from the presenter sits under a header whose banner, grid,
 * notice and recent-update parts are each driven by a controller. The four controllers are created
 * in the adapter's header-bind callback, so presenter results that arrive earlier are held in
 * pendingHome and pendingGrid and applied on that first bind. lazyLoad starts the first home and
 * grid loads. Pull-to-refresh and login reload home data, while resume and the score event reload
 * the title score. After home data is shown, a one-time guide is posted with a 200 ms delay, and
 * onDestroy clears that handler.
 */
package com.eldatro.riskconsult.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.eldatro.riskconsult.entity.commont.AllowControl
import com.eldatro.riskconsult.entity.commont.HomeDataBeen
import com.eldatro.riskconsult.entity.commont.HomeGridBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.activity.FounExpertActivity
import com.eldatro.riskconsult.ui.activity.MultipleActivity
import com.eldatro.riskconsult.ui.activity.MultipleSearchActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.score.task.ScoreActivity
import com.eldatro.riskconsult.utils.GuideUtils
import com.eldatro.riskconsult.widget.guideview.GuideBuilder
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseMVPFragment<HomePresenterImpl>(),
    HomeContract.View {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    // The JvmName stops the property's generated getter from clashing with the overridden
    // getPresenter().
    @get:JvmName("lazyPresenter") private val presenter: HomePresenterImpl by lazy { HomePresenterImpl(this) }
    override fun getPresenter(): HomePresenterImpl = presenter

    // The fragment and the adapter share this list, and showHomeData refills it in place so the
    // adapter's reference stays valid.
    private val dataList by lazy { mutableListOf<Any>() }
    private val adapter by lazy {
        // The lambdas, in order, are the header-bind callback, the grid click (routed through
        // openModule), the article click and the expert click.
        HomeAdapter(
            mContext,
            dataList,
            { bannerView, gridView, esView, updateView ->
                if (bannerController == null) bannerController =
                    BannerController(
                        bannerView,
                        presenter
                    )
                // The null checks make each controller get built once, from the views passed on
                // the first header bind. Later binds reuse it.
                if (gridTypeController == null) gridTypeController =
                    GridTypeController(
                        gridView,
                        this
                    )
                if (esController == null) esController =
                    ESController(
                        esView
                    )
                if (articleUpdateController == null) articleUpdateController =
                    ArticleUpdateController(
                        updateView
                    )
                // data that arrived before the header was first bound
                pendingGrid?.let { gridTypeController?.setData(it); pendingGrid = null }
                // Clearing the pending values after replay keeps a later header bind from
                // reapplying stale data.
                pendingHome?.let { bannerController?.setData(it.bannerList); esController?.bindNotice(it.notice); articleUpdateController?.setData(it.recentlyPage); pendingHome = null }
            },
            { openModule(it.type) },
            {
                ArticleHelper.openArticle(mContext, it.id, it.paragraphType, it.title, it.type)
            },
            {
                // Opens the clicked expert's home page and passes the userId under the key
                // "userId".
                val intent = Intent(mContext, ExpertHomeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId", it.userId)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        )
    }

    // This handler only carries the delayed guide post. onDestroy removes its callbacks so the
    // guide cannot fire after destruction.
    private val noticeHandle by lazy { Handler() }

    override fun getLayoutId(): Int = R.layout.fragment_home

    //初始化界面
    override fun initView(view: View) {
        super.initView(view)
        //沉浸式顶部
        viewStatusBar.layoutParams = viewStatusBar.layoutParams.apply {
            // The status bar height is looked up by its system dimen name. A missing resource
            // gives id 0, so the spacer height falls back to 0.
            val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            height = if (resourceId > 0) mContext.resources.getDimensionPixelSize(resourceId)
            else 0
        }
        // Only pull-to-refresh is used here, so load-more is turned off.
        getRefreshLayout()?.setEnableLoadMore(false)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter

        view.tvSearch.setOnClickListener { MultipleSearchActivity.start(mContext) }
        tvRight2.setOnClickListener { ScoreActivity.start(mContext) }
    }

    override fun onDestroy() {
        super.onDestroy()
        noticeHandle.removeCallbacksAndMessages(null)
    }

    /**请求接口，获取首页数据*/
    override fun lazyLoad() {
        // The first load fetches the grid in non-expert mode (false).
        presenter.loadHomeData()
        presenter.loadGridList(false)
    }

    override fun initData() {}

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the score in the title current after returning from
        // other screens.
        presenter.loadTitle()
    }

    @SuppressLint("SetTextI18n")
    override fun showMessage(message: String?) {
        // The value gets a plus prefix, so "5" shows as "+5".
        tvRight2.text = "+$message"
    }

    //首页头部各模块
    private var bannerController: BannerController? = null
    private var gridTypeController: GridTypeController? = null
    private var esController: ESController? = null
    private var articleUpdateController: ArticleUpdateController? = null
    private var pendingGrid: List<HomeGridBeen>? = null
    private var pendingHome: HomeDataBeen? = null

    fun updateExpertState(asExpert: Boolean) {
        // If the grid controller is not built yet, the reloaded list is parked in pendingGrid by
        // showGridList.
        presenter.loadGridList(asExpert)
        gridTypeController?.setAsExpert(asExpert)
    }

    //根据分类类型跳转对应页面
    private fun openModule(type: Int) {
        // Types 0 to 4 pass through unchanged, and 14, 15, 16 and 17 map to 10, 13, 11 and 12.
        // Type 10 opens the expert finder, and any other type does nothing.
        when (type) {
            0 -> MultipleActivity.start(mContext, 0)
            1 -> MultipleActivity.start(mContext, 1)
            2 -> MultipleActivity.start(mContext, 2)
            3 -> MultipleActivity.start(mContext, 3)
            4 -> MultipleActivity.start(mContext, 4)
            10 -> FounExpertActivity.start(mContext)
            14 -> MultipleActivity.start(mContext, 10)
            15 -> MultipleActivity.start(mContext, 13)
            16 -> MultipleActivity.start(mContext, 11)
            17 -> MultipleActivity.start(mContext, 12)
        }
    }

    override fun showGridList(list: List<HomeGridBeen>) {
        // Only the latest list is kept while the controller is missing.
        if (gridTypeController == null) pendingGrid = list
        gridTypeController?.setData(list)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // A refresh reloads home data only, not the grid list.
        presenter.loadHomeData()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            // A score event refreshes the title, and a successful login reloads the whole home
            // data.
            MsgEvent.REFRESH_SCORE -> presenter.loadTitle()
            MsgEvent.LOGIN_SUC -> presenter.loadHomeData()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showHomeData(been: HomeDataBeen) {
        // The refresh state is ended before binding, so a pull-to-refresh stops spinning once data
        // arrives.
        getRefreshLayout()?.finishRefreshLoad(true, false)
        tvRight2.text = "+${been.coin}"
        // All four controllers are created together in the bind callback, so a missing banner
        // controller means none exist yet, and the whole bean is parked.
        if (bannerController == null) pendingHome = been

        //banner
        bannerController?.setData(been.bannerList)

        //公告
        esController?.bindNotice(been.notice)

        //最近更新
        articleUpdateController?.setData(been.recentlyPage)

        // notifyDataSetChanged also rebinds the header. On the first bind, that creates the
        // controllers and replays pendingHome.
        dataList.clear()
        dataList.addAll(been.pageList2)
        adapter.notifyDataSetChanged()

        noticeHandle.postDelayed({
            // The guide appears only while "homeGuide" reads false in that preferences file. Its
            // dismiss listener calls setHomeGuide(true).
            if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("homeGuide"))
                GuideUtils.showGuide(tvRight2,
                    object :
                        GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {}
                        override fun onDismiss() {
                            SharedPreferencesHelper.setHomeGuide(true)
                        }
                    },
                    activity!!,
                    "学分系统正式开启\n请点击上方图标进入")
        }, 200L)
    }

    override fun showAllowControl(control: AllowControl) {
        // The web page opens only when asAllow is true, using the control's title and msg.
        if (control.asAllow)
            MultipleWebActivity.start(mContext, control.title, control.msg)
    }
}
