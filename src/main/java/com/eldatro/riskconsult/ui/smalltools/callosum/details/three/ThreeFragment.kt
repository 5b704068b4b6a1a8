/*
 * Shows one saved callosum record as a detail screen. The record arrives as a Parcelable argument
 * under the key "data", and its measurement strings fill the text views. A tabbed pager shows one
 * page per dimension type. The record, converted to cover parameters, is also offered through the
 * CallosumParamsProviderIm list and selection methods.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.three

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.CallosumParamsProviderIm
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.PageAdapter
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content.ThreeDimensionalType
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumThreeTitleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import kotlin.Lazy
import kotlinx.android.synthetic.main.fragment_small_tool_callosum_details_three.*

class ThreeFragment : BaseMVPFragment<ThreePresenterImpl>(), ThreeContract.View,
    CallosumParamsProviderIm {
    companion object {
        /**
         * Stores the record under "data", the key dataLazy reads back, so both must stay in step.
         */
        fun newInstance(data: CallosumHistoryBeen): Fragment =
            ThreeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_small_tool_callosum_details_three

    // Built on first access and then reused, so every getPresenter call returns the same instance.
    private val presenterLazy = lazy { ThreePresenterImpl(this) }
    override fun getPresenter(): ThreePresenterImpl = presenterLazy.value

    override fun initListener() {
    }

    // Read once and cached, so later changes to arguments are ignored. It is null when there are
    // no arguments or no "data" entry.
    private val dataLazy: Lazy<CallosumHistoryBeen?> = lazy {
        arguments?.getParcelable<CallosumHistoryBeen>("data")
    }
    // Null whenever the record is null. Otherwise the conversion runs once and is shared by
    // params, getParamsList and getSelectedParams.
    private val paramsLazy: Lazy<CallosumParamsBeen?> = lazy {
        dataLazy.value?.toCoverParams()
    }
    val params: CallosumParamsBeen?
        get() = paramsLazy.value
    // Yields an empty or a one-element list, so callers never get a null entry.
    override fun getParamsList(): List<CallosumParamsBeen> =
        if (params == null) listOf() else listOf(params!!)
    override fun getSelectedParams(): CallosumParamsBeen? = params

    // Seven tabs in fixed order, each pairing a label with the ThreeDimensionalType handed to
    // PageAdapter.
    private val titleArrayLazy: Lazy<Array<CallosumThreeTitleBeen>> = lazy {
        arrayOf(
            CallosumThreeTitleBeen("曲线", ThreeDimensionalType.CCL_C),
            CallosumThreeTitleBeen("内-内", ThreeDimensionalType.CCL_II),
            CallosumThreeTitleBeen("外-外", ThreeDimensionalType.CCL_OO),
            CallosumThreeTitleBeen("嘴部", ThreeDimensionalType.Rostrum_H),
            CallosumThreeTitleBeen("膝部", ThreeDimensionalType.Genu_H),
            CallosumThreeTitleBeen("体部", ThreeDimensionalType.Body_H),
            CallosumThreeTitleBeen("压部", ThreeDimensionalType.Splenium_H)
        )
    }
    // Uses childFragmentManager because the pages are nested inside this fragment.
    private val adapterLazy: Lazy<PageAdapter> = lazy {
        PageAdapter(childFragmentManager, titleArrayLazy.value)
    }

    override fun initView(view: View) {
        super.initView(view)
        // With no record, everything below is skipped and the pager gets no adapter.
        dataLazy.value?.let { been ->
            tvGA.text = been.getGA()
            tvCurve.text = been.getCurveLength()
            tvCallosumInside.text = been.getCallosumInsideLength()
            tvCallosumOuter.text = been.getCallosumOutLength()

            tvLipsThickness.text = been.getMouthHeight()
            tvLapThickness.text = been.getLapHeight()
            tvBodyThickness.text = been.getBodyHeight()
            tvPressThickness.text = been.getSpleniumHeight()

            mViewPager.adapter = adapterLazy.value
            // A limit of 7 keeps every page alive, so switching tabs does not recreate pages.
            mViewPager.offscreenPageLimit = titleArrayLazy.value.size
            // Runs after the adapter is set, so the tabs take their titles from it.
            mTabLayout.setupWithViewPager(mViewPager)
        }
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
    }

    fun onDataReset() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
