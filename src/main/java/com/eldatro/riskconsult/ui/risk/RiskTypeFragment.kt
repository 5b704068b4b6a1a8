/*
 * Shows risk types as a scrolling list with a tab bar of section headings, and keeps the two in
 * step both ways. lazyLoad asks the presenter for the types, and showRiskTypes fills dataList,
 * builds one tab per head item and refreshes the adapter. Picking a tab scrolls the list to the
 * matching row, while the sticky decoration reports the row now pinned so the tab bar follows.
 * Tapping a type records the visit and opens the next level with a breadcrumb list.
 */
package com.eldatro.riskconsult.ui.risk

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dratetix.lib_common.sticky.StickyItemDecoration
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.RiskTypeAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.decoration.sticky.RiskTypeStickyView
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeContract
import com.eldatro.riskconsult.mvp.presenter.RiskTypePresenterImpl
import com.eldatro.riskconsult.ui.activity.RiskTypeTwoActivity

class RiskTypeFragment: BaseMVPFragment<RiskTypePresenterImpl>(), RiskTypeContract.View {

    companion object{
        fun newInstance(): RiskTypeFragment{
            return RiskTypeFragment()
        }
    }

    /**
     * Filled only by showRiskTypes and read by the adapter, the tab listener and the sticky
     * listener, so it is cleared and refilled in place rather than replaced.
     */
    private val dataList: MutableList<MultipleTypeBeen> by lazy { ArrayList<MultipleTypeBeen>() }

    /**
     * The JvmName keeps this property's generated getter from clashing with the getPresenter
     * override, which returns it.
     */
    @get:JvmName("lazyPresenter") private val presenter: RiskTypePresenterImpl by lazy { RiskTypePresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.fragment_risk_type

    private val stickyItemDecoration: StickyItemDecoration by lazy {
        StickyItemDecoration(RiskTypeStickyView())
    }

    private val adapter: RiskTypeAdapter by lazy {
        // On a type click, calls recordTypeVisit for its id, then opens RiskTypeTwoActivity with a
        // breadcrumb list: the current-location label, then the parent if there is one, then the
        // clicked item.
        RiskTypeAdapter(requireContext(), dataList){
            getPresenter().recordTypeVisit(it.id)
            val list: ArrayList<LableBaseSelectBeen> = arrayListOf(
                LableBaseSelectBeen(
                "当前位置：",
                "",
                R.mipmap.ic_current_local,
                ""
            )
            )
            // The parent item itself is changed, since its toPath is set before it joins the list.
            it.parentBeen?.let { beenParent ->
                beenParent.toPath = "com.eldatro.riskconsult.ui.main.MainActivity"
                list.add(beenParent)
            }
            it.toPath = "com.eldatro.riskconsult.ui.main.MainActivity"
            list.add(it)
            RiskTypeTwoActivity.start(
                mContext = requireContext(),
                lableDataList = list,
                parentId = it.id,
                asChild = it.asChild
            )
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<View>(R.id.viewStatusBar).run{
            val lp = layoutParams
            val context = requireContext()
            // Looks up the platform status bar height dimension; when the resource id is not found
            // (0), the spacer gets height 0.
            lp.height = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
                .let { id->
                    if (id > 0)
                        context.getResources().getDimensionPixelSize(id)
                    else
                        0
                }
            layoutParams = lp
        }
        val manager = LinearLayoutManager(requireContext())
        requireView().findViewById<TabLayout>(R.id.mTabLayout).run{
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // position ends as the index of the last item whose name equals the tab text,
                // because return@forEachIndexed only skips to the next item; with no match it
                // stays 0. Example: for rows [head A, x, head B], tab B scrolls row 2 to the top.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tag = tab.text
                    var position = 0
                    dataList.forEachIndexed { index, data ->
                        if(data.name == tag){
                            position = index
                            return@forEachIndexed
                        }
                    }
                    manager.scrollToPositionWithOffset(position, 0)
                }
            })
        }
        stickyItemDecoration.setStickyListener(object : StickyItemDecoration.OnStickyListener {
            override fun onStickyPositionChanged(position: Int) {
                // headPosition is passed as a tab index, so each row must carry the index of its
                // section's tab, not its own row.
                requireView().findViewById<TabLayout>(R.id.mTabLayout).setScrollPosition(dataList[position].headPosition, 0f, true)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run{
            layoutManager = manager
            addItemDecoration(stickyItemDecoration)
            // Inside run, a plain adapter would mean the RecyclerView's property, so the
            // fragment's adapter is named explicitly.
            adapter = this@RiskTypeFragment.adapter
        }
    }

    override fun lazyLoad() {
        getPresenter().loadRiskTypes()
    }

    override fun showRiskTypes(data: MutableList<MultipleTypeBeen>) {
        dataList.clear()
        dataList.addAll(data)
        val tabList = arrayListOf<MultipleTypeBeen>()
        dataList.forEach {
            if(it.isHead)
                tabList.add(it)
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).run{
            for(i in 0 until tabList.size) {
                val tab = newTab().setText(tabList[i].name)
                addTab(tab)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getPresenter(): RiskTypePresenterImpl = presenter

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
