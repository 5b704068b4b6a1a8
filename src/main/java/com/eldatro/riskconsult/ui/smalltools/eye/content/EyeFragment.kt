/*
 * Shows one eye-measurement tool: the type argument picks a controller that sets up the chart and
 * rates the measured value against a percentile table. The host activity supplies the measurement
 * and chart points through EyeParamsProvider. lazyLoad marks the fragment loaded and runs
 * performAction, which fills both text views, requests articles and hands the points to the chart.
 * The presenter answers the article request through showArticles, which reveals the recommendation
 * list.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.content

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.eye.EyeParamsProvider
import com.eldatro.riskconsult.ui.smalltools.eye.controller.BaseController
import com.eldatro.riskconsult.ui.smalltools.eye.controller.YKController
import com.eldatro.riskconsult.ui.smalltools.eye.controller.YNController
import com.eldatro.riskconsult.ui.smalltools.eye.controller.YWController
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.ToolLineView

class EyeFragment : BaseMVPFragment<EyeContentPresenterImpl>() , EyeContentContract.View, ContentAction {
    companion object {
        /**
         * The type travels in the arguments bundle, so it survives re-creation; initView maps 1 to
         * YWController, 2 to YKController and anything else to YNController.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = EyeFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mPresenter by lazy { EyeContentPresenterImpl(this) }
    /**
     * Missing arguments or a missing key give 0, which selects YNController.
     */
    private val type by lazy { arguments?.getInt("type")?:0 }
    private val articleController by lazy {
        requireView().findViewById<LinearLayout>(R.id.linearRecommend).run {
            ArticleController(this)
        }
    }
    private var isLoaded = false

    // the hosting activity supplies the measured values and chart points
    private val paramsProvider by lazy { requireActivity() as EyeParamsProvider }
    /**
     * Assigned in initView because the shown controllers call requireView in their init, so the
     * fragment's view must already exist.
     */
    private lateinit var controller : BaseController
    override fun initView(view: View) {
        super.initView(view)
        controller = when(type) {
            1 -> YWController(this)
            2 -> YKController(this)
            else -> YNController(this)
        }
    }

    override fun lazyLoad() {
        isLoaded = true
        performAction()
    }

    override fun performAction() {
        // Guards against the host calling performAction before lazyLoad, when the host's values
        // may not be ready.
        if (!isLoaded) return
        // A null value skips the articles and both text views, but the chart points below are
        // still applied.
        val eyeParams = paramsProvider.getEyeParams()
        if (eyeParams!=null) {
            getPresenter().loadArticles("33")
            requireView().findViewById<TextView>(R.id.tv1).text = eyeParams.measureVal.toString()
            requireView().findViewById<TextView>(R.id.tv2).text = controller.evaluate(eyeParams)
        }
        requireView().findViewById<ToolLineView>(R.id.mToolLineView).pointList = paramsProvider.getPoints()
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        requireView().findViewById<LinearLayout>(R.id.linearRecommend).visibility = View.VISIBLE
        // On its first use here, articleController is created and bound to the same
        // linearRecommend layout.
        articleController.setData(result)
    }

    override fun getLayoutId(): Int = R.layout.fragment_tool_eye_content
    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter() = mPresenter
}
