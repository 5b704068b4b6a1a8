/*
 * Shows one bone-measurement result screen. The "type" argument picks a SkeletonController, and
 * that controller sets up the shared chart when it is built in initView. Nothing is computed until
 * lazyLoad sets ready. After that, each execute call reads the current parameters and the series
 * from the host activity, fills tv1–tv3 through the controller, asks the presenter for articles
 * and plots each series entry. Articles come back later through showArticles. The radio group only
 * switches the chart's display type.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.content

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.ToolHelper
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonAction
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonController
import com.eldatro.riskconsult.ui.smalltools.skeleton.SkeletonParamsProvider
import com.eldatro.riskconsult.ui.smalltools.skeleton.controller.FemurController
import com.eldatro.riskconsult.ui.smalltools.skeleton.controller.FibulaController
import com.eldatro.riskconsult.ui.smalltools.skeleton.controller.HumerusController
import com.eldatro.riskconsult.ui.smalltools.skeleton.controller.RadiusController
import com.eldatro.riskconsult.ui.smalltools.skeleton.controller.TibiaController
import com.eldatro.riskconsult.ui.smalltools.skeleton.controller.UlnaController
import kotlinx.android.synthetic.main.fragment_tool_skeleton_humerus.*

class ContentFragment : BaseMVPFragment<ContentPresenterImpl>(),
    ContentContract.View,
    SkeletonAction {

    companion object {
        /**
         * The type code picks the bone controller in initView: 1 ulna, 2 radius, 3 femur, 4
         * tibia, 5 fibula, anything else humerus.
         */
        fun newInstance(type: Int): Fragment =
            ContentFragment().apply {
                // The value is stored under "type", which is the key the lazy type property reads
                // back.
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
    }

    // Assigned in initView. Because it is lateinit, reading it in execute before initView has run
    // throws UninitializedPropertyAccessException.
    private lateinit var skeletonController: SkeletonController

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { ContentPresenterImpl(this) }

    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    private val paramsProvider by lazy {
        // The cast runs on first access and throws ClassCastException if the host activity does
        // not implement SkeletonParamsProvider.
        activity as SkeletonParamsProvider
    }

    val type by lazy {
        // A missing bundle or missing key gives 0. That falls to the else branch in initView and
        // selects HumerusController.
        arguments?.getInt("type") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_tool_skeleton_humerus

    override fun initView(view: View) {
        super.initView(view)
        skeletonController = when (type) {
            1 -> UlnaController(this)
            2 -> RadiusController(this)
            3 -> FemurController(this)
            4 -> TibiaController(this)
            5 -> FibulaController(this)
            else -> HumerusController(this)
        }

        // Only rbt1 and rbt2 act: rbt1 sets the chart type to 0 and rbt2 sets it to 1. Any other
        // id leaves the type unchanged.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbt1 -> {
                    mToolLineView.type = 0
                }
                R.id.rbt2 -> {
                    mToolLineView.type = 1
                }
            }
        }
    }

    override fun showEmpty() {}

    override fun lazyLoad() {
        // The flag is set first so that the guard in execute lets this call through, along with
        // every later call.
        ready = true
        execute()
    }

    private var ready = false

    override fun showArticles(list: MutableList<SmallToolsArticleBeen>) {
        // The recommendation area becomes visible only once an article list arrives.
        linearRecommend.visibility = View.VISIBLE

        articleController.setData(list)
    }

    @SuppressLint("SetTextI18n")
    override fun execute() {
        // Calls that arrive before lazyLoad are dropped, not queued. lazyLoad calls execute itself
        // once ready is true.
        if (!ready) return
        // When there are no current params, nothing in this block runs: no articles are requested
        // and tv1–tv3 keep their old text.
        paramsProvider.getToolParams()?.let {
            mPresenter.loadArticles("30")

            tv1.text = skeletonController.formatValue(it)
            val zScore = skeletonController.calculateZScore(it)
            tv3.text = skeletonController.formatNumber(zScore)
            // The percentile comes from the same z-score shown in tv3 and is displayed with a
            // trailing "%".
            val percentile = ToolHelper.getInstance().zScoreToPercent(zScore)
            tv2.text = "${skeletonController.formatNumber(percentile)}%"
        }
        // Points are added whether or not getToolParams returned a value. Each entry's y value is
        // picked by this fragment's type.
        paramsProvider.getParamsList().forEach {
            skeletonController.addPoint(mToolLineView, it.getYValue(type), it.week, it.day)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
