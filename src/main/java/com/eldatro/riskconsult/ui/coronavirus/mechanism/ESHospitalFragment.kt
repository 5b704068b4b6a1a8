/*
 * Shows a paged list of hospitals that can be filtered by region and by one of three tag tabs.
 * lazyLoad asks the presenter for the address tree and the first page, and showAddresses turns the
 * addresses into a bottom picker dialog that tvLocal opens. Every filter change and every refresh
 * sets current back to 1 and reuses the single rqMechanismBeen. showMechanisms replaces the list
 * when current is 1, appends otherwise, and moves current on so that load-more asks for the
 * following page.
 */
package com.eldatro.riskconsult.ui.coronavirus.mechanism

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MechanismAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.ESAddressBeen
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.eldatro.riskconsult.entity.request.RqMechanismBeen
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_es_hospital.*

/**
 * 医院列表，可按地区和标签筛选
 * */
class ESHospitalFragment : BaseMVPFragment<ESHospitalPresenterImpl>(), ESHospitalContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: ESHospitalPresenterImpl by lazy { ESHospitalPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.fragment_es_hospital

    companion object {
        fun newInstance(): ESHospitalFragment = ESHospitalFragment()
    }

    // Page number for the next request; a value of 1 means the next response replaces the list
    // instead of extending it.
    private var current: Int = 1
    // One request object for every load: adept, province and city stay set between loads, and only
    // current is overwritten before each call. The lazy initializer reads current on first access,
    // which is still 1 then.
    private val rqMechanismBeen: RqMechanismBeen by lazy { RqMechanismBeen(current = current) }
    private val dataList: MutableList<MechanismBeen> by lazy {
        mutableListOf<MechanismBeen>()
    }

    // Grouped so updateTabSelection can keep at most one tab selected.
    private val viewArray: Array<TextView> by lazy {
        arrayOf(tv1, tv2, tv3)
    }

    private val adapter: MechanismAdapter by lazy {
        MechanismAdapter(mContext, dataList)
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        super.initView(view)
        tvLocal.isSelected = true
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(SuperDividerItemDecoration.Builder(mContext)
                .setDividerWidth(1)
                .setDividerColor(Color.parseColor("#EDEDED"))
                .build())
            adapter = this@ESHospitalFragment.adapter
        }
        // dialog stays null until showAddresses has run, so a tap before the addresses arrive does
        // nothing.
        tvLocal.setOnClickListener { dialog?.show() }

        tv1.setOnClickListener {
            updateTabSelection(tv1)
            current = 1
            rqMechanismBeen.current = current
            mPresenter.loadMechanisms(rqMechanismBeen)
            showLoading()
        }

        tv2.setOnClickListener {
            updateTabSelection(tv2)
            current = 1
            rqMechanismBeen.current = current
            mPresenter.loadMechanisms(rqMechanismBeen)
            showLoading()
        }

        tv3.setOnClickListener {
            updateTabSelection(tv3)
            current = 1
            rqMechanismBeen.current = current
            mPresenter.loadMechanisms(rqMechanismBeen)
            showLoading()
        }
    }

    // Toggles the tapped tab and clears the others. For example, with tv1 selected, tapping tv1
    // again leaves no tab selected and sets adept to null. The filter value is the tab's displayed
    // text.
    private fun updateTabSelection(view: TextView) {
        viewArray.forEach {
            if (view == it) {
                view.isSelected = !view.isSelected
            } else {
                it.isSelected = false
            }
        }
        if (view.isSelected) {
            rqMechanismBeen.adept = view.text.toString()
        } else {
            rqMechanismBeen.adept = null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showAddresses(result: MutableList<ESAddressBeen>) {
        // Builds one second-level column per province, each starting with "全部" at index 0, so
        // options2 = 0 means the whole province. A province with no cities gets a column of just
        // "全部".
        val data2 = mutableListOf<MutableList<ESAddressBeen>>()
        for (been in result) {
            val list2 = mutableListOf<ESAddressBeen>()
            list2.add(ESAddressBeen("全部"))
            for (bean2 in been.city) {
                list2.add(ESAddressBeen(bean2.content))
            }
            data2.add(list2)
        }
        //选项选择器
        val pvOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val pro = result[options1].province//省
            // City names were wrapped in ESAddressBeen above and are read back through its
            // province property.
            val city = data2[options1][options2].province
            val localString = "$pro $city"
            tvLocal.text = localString
            // "全部" is sent as an empty string, so picking 全部 / 全部 sends province "" and city "".
            rqMechanismBeen.province = if (pro == "全部") "" else pro
            rqMechanismBeen.city = if (city == "全部") "" else city
            // A new region restarts paging from the first page.
            current = 1
            rqMechanismBeen.current = current
            mPresenter.loadMechanisms(rqMechanismBeen)
            showLoading()
        }).isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setTitleText("选择地区")
                .setTitleColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .build<ESAddressBeen>().apply {
                    //设置弹出窗体的宽
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                    // The picker is anchored at the bottom of the screen with a half-dark dimmed
                    // background behind it.
                    val attr = dialog.window!!.attributes
                    attr.gravity = Gravity.BOTTOM
                    attr.dimAmount = 0.5f//背景黑色深度
                    dialog.window!!.attributes = attr

                    dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    // Makes the picker content fill the width at the bottom of its container.
                    dialogContainerLayout.layoutParams = params
                    setPicker(result, data2)
                }
        // Kept so the tvLocal click listener can show the picker.
        dialog = pvOptions.dialog
    }

    override fun showMechanisms(datas: MutableList<MechanismBeen>) {
        // A first-page response replaces the old rows, for example after a filter change or a
        // refresh.
        if (current == 1) {
            dataList.clear()
        }
        // Advances after every response, including an empty one, so the next onLoadMore asks for
        // the page after this one.
        current += 1
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            getStatusView()?.showEmpty()
        } else {
            getStatusView()?.showContent()
        }
        // Passes whether exactly 20 items arrived; this screen treats 20 as a full page, and fewer
        // as the last page.
        getRefreshLayout()?.let { it.finishLoad(true, datas.size == 20) }
    }

    // Requests the address tree and the first page together.
    override fun lazyLoad() {
        mPresenter.loadAddresses()
        mPresenter.loadMechanisms(rqMechanismBeen)
        showLoading()
    }

    private var dialog: Dialog? = null
    // Uses current as already advanced by the last showMechanisms, without resetting it.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        rqMechanismBeen.current = current
        mPresenter.loadMechanisms(rqMechanismBeen)
    }

    // Reloads from page 1 but keeps the tag and region filters.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        rqMechanismBeen.current = current
        mPresenter.loadMechanisms(rqMechanismBeen)
    }
}
