/*
 * Shows one intestine-segment result page: the "type" argument picks a segment controller, and
 * once the page is visible it reads the tool parameters and chart points from the host activity.
 * It then shows the measured value and the controller's range verdict, and asks the presenter for
 * recommended articles. The controller is built in initView, after the layout exists, because a
 * controller such as AnorectalController writes to the layout's views in its constructor.
 * performAction can run many times and refreshes the page each time after lazyLoad has run once.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.eye.content.ContentAction
import com.eldatro.riskconsult.ui.smalltools.intestines.IntestinesParamsProvider
import com.eldatro.riskconsult.ui.smalltools.intestines.content.controller.AnorectalController
import com.eldatro.riskconsult.ui.smalltools.intestines.content.controller.ColonController
import com.eldatro.riskconsult.ui.smalltools.intestines.content.controller.IntestinesController
import com.eldatro.riskconsult.ui.smalltools.intestines.content.controller.RectumController
import com.eldatro.riskconsult.ui.smalltools.intestines.content.controller.SmallController
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import kotlinx.android.synthetic.main.fragment_tool_intestines.*

class IntestinesContentFragment :
    BaseMVPFragment<IntestinesContentPresenterImpl>(),
    IntestinesContentContract.View,
    ContentAction {
    companion object {
        /**
         * The type goes into the arguments Bundle so it is still there when the fragment is
         * recreated; 1, 2 and 3 pick colon, anal canal and rectum, and any other value picks small
         * intestine.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = IntestinesContentFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_tool_intestines

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { IntestinesContentPresenterImpl(this) }

    // The cast happens on first use, not at attach time, and throws ClassCastException if the host
    // activity does not implement IntestinesParamsProvider.
    private val paramsProvider by lazy { requireActivity() as IntestinesParamsProvider }
    // When there are no arguments, or no "type" key, the value is 0, which falls to the
    // small-intestine controller.
    private val type by lazy {//小肠、结肠、肛管、直肠
        arguments?.getInt("type") ?: 0
    }

    // Set only in initView; performAction reads it, so performAction must not run before initView.
    private lateinit var controller: IntestinesController

    // Lazy, so linearRecommend is looked up only when the first article result arrives.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    override fun initView(view: View) {
        super.initView(view)
        // For example, type 2 builds AnorectalController, which sets up the hint, texts and chart
        // for the anal canal.
        controller = when (type) {
            1 -> ColonController(this) //结肠
            2 -> AnorectalController(this) //肛管
            3 -> RectumController(this) //直肠
            else -> SmallController(this) //小肠
        }
    }

    // Guards performAction until lazyLoad has run once, so a call that arrives before the page is
    // shown does nothing.
    private var dataReady = false
    override fun lazyLoad() {
        dataReady = true
        performAction()
    }

    override fun performAction() {
        if(!dataReady) return
        val params = paramsProvider.getToolParams()
        // With null params, the value texts and article loading are skipped, but the chart points
        // are still updated below.
        if(params!=null){
            mPresenter.loadArticles("34")
            tv1.text = params.measureVal.toString()
            tv2.text = controller.getPercent(params)
        }
        mToolLineView.pointList = paramsProvider.getPoints()
    }

    // The recommend list becomes visible only here; showEmpty does nothing, so the list keeps the
    // visibility the layout gives it.
    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    override fun showEmpty() {}
}
