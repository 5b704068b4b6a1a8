/*
 * Shows the result screen for an NT measurement. It picks a chart controller from the "type"
 * argument, then fills text views and the line chart from data that the host activity supplies
 * through NewNTParamsProvider. The order matters: initView must create the controller before
 * initData sets ready and makes the first clearInput call. Before that, clearInput does nothing.
 * Each later clearInput call refreshes the texts, loads articles, starts the asynchronous
 * percentile lookup and appends only the chart points not yet drawn.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.content

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.nt.new_.NewNTParamsProvider
import com.eldatro.riskconsult.ui.smalltools.nt.new_.controller.FMFController
import com.eldatro.riskconsult.ui.smalltools.nt.new_.controller.HKController
import com.eldatro.riskconsult.ui.smalltools.nt.new_.controller.NewNTBaseController
import com.eldatro.riskconsult.ui.smalltools.nt.new_.controller.SZController
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_new_nt_fmf.*

class NTContentFragment : BaseMVPFragment<NTContentPresenterImpl>(),
        NTContentContract.View,
        NewNTAction {
    // Created lazily and always returned by getPresenter, so the disposables added in clearInput
    // are all handed to this one instance.
    private val mPresenter: NTContentPresenterImpl by lazy { NTContentPresenterImpl(this) }
    // Missing arguments give 0, which selects FMFController in initView.
    private val type by lazy { arguments?.getInt("type") ?: 0 }
    private val articleController by lazy { ArticleController(linearRecommend) }
    // The cast throws if the host activity does not implement NewNTParamsProvider; it first runs
    // inside clearInput.
    private val paramsProvider by lazy { activity as NewNTParamsProvider }
    // Assigned in initView; clearInput reads it, so clearInput must not run before initView.
    private lateinit var controller: NewNTBaseController
    // Number of the provider's points already drawn on the current chart view.
    private var plottedCount = 0

    companion object {
        fun newInstance(type: Int): Fragment = NTContentFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }

    override fun getLayoutId() = R.layout.fragment_new_nt_fmf

    override fun getPresenter() = mPresenter

    override fun initView(view: View) {
        super.initView(view)
        // A new view starts with an empty chart, so the counter is reset and the next clearInput
        // redraws every point.
        plottedCount = 0
        // Types 0, 1 and 2 map to their controllers; any other value falls back to FMFController.
        // Building a controller configures the chart views, so the view must already exist.
        controller = when (type) {
            0 -> FMFController(this)
            1 -> HKController(this)
            2 -> SZController(this)
            else -> FMFController(this)
        }
    }

    override fun lazyLoad() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //控制是否能setData
    private var ready = false
    override fun initData() {
        this.ready = true
        clearInput()
    }

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    override fun clearInput() {
        // Calls made before initData are ignored entirely, including the point loop below.
        if (!ready) return
        // When the provider returns null, the texts and articles are skipped, but new points are
        // still plotted.
        paramsProvider.getToolParams()?.let { params ->
            getPresenter().loadArticles("31")

            tv1.text = "${params.measureVal}"
            tv3.text = controller.computePercent(params)
            // The result arrives asynchronously; onNext appends "%" before showing it.
            controller.getPercent(params, object : Observer<String> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to the presenter, which keeps it with its other
                    // disposables.
                    getPresenter().addDisposable(d)
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: String) {
                    tv2.text = "${t}%"
                }

                override fun onError(e: Throwable) {}
            })
        }

        // Only points not yet drawn on this chart view are added on each call.
        val points = paramsProvider.getPoints()
        // Example: with plottedCount 3 and 5 points, only the 4th and 5th are added and the count
        // becomes 5; if the list shrinks, nothing is added and the count drops to the new size.
        points.drop(plottedCount).forEach {
            controller.addPoint(mToolLineView, it.xValue, it.yValue)
        }
        plottedCount = points.size
    }
}
