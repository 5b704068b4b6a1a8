/*
 * Collects a week, an optional day and seven optional callosum measurements from text fields, then
 * on each button click turns them into a CallosumParamsBeen. A valid set is appended to a list,
 * submitted through the presenter and announced with a bus event. The most recent set and the list
 * are exposed through getSelectedParams and getParamsList. The same screen hosts tabs, one
 * ContentFragment per ThreeDimensionalType, built by PageAdapter from titleArray.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content.ThreeDimensionalType
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumThreeTitleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.fragment_small_tool_callosum_three_dimensional.*

class ThreeDimensionalFragment : BaseMVPFragment<ThreeDimensionalPresenterImpl>(),
    ThreeDimensionalContract.View,
    CallosumParamsProviderIm{
    companion object{
        fun newInstance(): Fragment {
            return ThreeDimensionalFragment()
        }
    }

    // Holds the set built by the latest click and stays null until the first click.
    private var params:CallosumParamsBeen?=null

    override fun getSelectedParams(): CallosumParamsBeen? {
        return params
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: ThreeDimensionalPresenterImpl by lazy { ThreeDimensionalPresenterImpl(this) }

    // Array order fixes pager positions: index 0 is the curve tab and index 6 the splenium tab,
    // and PageAdapter reads title and type by that same index.
    private val titleArray by lazy {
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

    private val adapter by lazy { PageAdapter(childFragmentManager,titleArray) }

    private val dataList by lazy { ArrayList<CallosumParamsBeen>() }

    override fun getParamsList(): List<CallosumParamsBeen> {
        return dataList
    }

    override fun getLayoutId() = R.layout.fragment_small_tool_callosum_three_dimensional

    override fun initView(view: View) {
        super.initView(view)
        mViewPager.adapter = adapter
        // A limit equal to the tab count (7) keeps every content page alive, so pages are not
        // rebuilt when the user swipes between them.
        mViewPager.offscreenPageLimit = titleArray.size
        // Tabs take their labels from the adapter's getPageTitle, so this call must come after the
        // adapter is set.
        mTabLayout.setupWithViewPager(mViewPager)

        mButton.setOnClickListener {
            params = CallosumParamsBeen(2)
            val week = edtWeek.text.toString()
            val day = edtDay.text.toString()
            val curveLen = edtCurve.text.toString()
            val callosumInside = edtCallosumInside.text.toString()
            val callosumOuter = edtCallosumOuter.text.toString()
            val lipsThickness = edtLipsThickness.text.toString()
            val lapThickness = edtLapThickness.text.toString()
            val bodyThickness = edtBodyThickness.text.toString()
            val pressThickness = edtPressThickness.text.toString()
            try {
                // Week is required: empty or non-numeric text throws NumberFormatException, and
                // the catch then shows the toast and skips both add and submit.
                params!!.week = week.toInt()
                // An empty day counts as 0, so week "22" with day "" gives week 22 and day 0.
                if(TextUtils.isEmpty(day))
                    params!!.day = 0
                else
                    params!!.day = day.toInt()
                // Each measurement is optional: empty text becomes null, but text such as "1.2.3"
                // throws and stops the whole submission.
                params!!.curveLen = curveLen.parseFloatOrNull()
                params!!.callosityInLen = callosumInside.parseFloatOrNull()
                params!!.callosityOutLen = callosumOuter.parseFloatOrNull()
                params!!.mouthTh = lipsThickness.parseFloatOrNull()
                params!!.lapTh = lapThickness.parseFloatOrNull()
                params!!.bodyTh = bodyThickness.parseFloatOrNull()
                params!!.spleniumTh = pressThickness.parseFloatOrNull()
                // The set is stored before submit and kept even if the request later fails, and
                // nothing here removes entries.
                dataList.add(params!!)
                mPresenter.submit(params!!)
                // Posted after submit is called, not after its result arrives, so listeners run
                // before the server has answered.
                RxBus.getInstance().post(MsgEvent(MsgEvent.SMALL_TOOL_CALLOSUM))
            }catch (e:Exception){
                e.printStackTrace()
                Toast.makeText(context, "请输入正确的数值", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Only an empty string maps to null; whitespace or any other text still goes to toFloat, which
    // throws if it is not a number.
    private fun String.parseFloatOrNull(): Float?{
        if(TextUtils.isEmpty(this))
            return null
        return this.toFloat()
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {

    }

    override fun showSubmitResult(success: Boolean) {

    }

    override fun hideLoading() {

    }

    override fun showEmpty() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
