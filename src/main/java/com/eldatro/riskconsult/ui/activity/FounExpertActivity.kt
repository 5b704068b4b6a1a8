/*
 * Shows a searchable, paged list of experts that can be narrowed by location (province, city,
 * hospital), major and title, each chosen in its own popup. Every input writes into one shared
 * RqExpertBeen, and each new query resets current to 1 before refreshData records requestPage and
 * asks the presenter for the list. Replies come back through the show* callbacks: showMoreExperts
 * replaces or appends rows depending on requestPage and then advances current for the next
 * load-more. The option lists for the popups are loaded once in initView and refilled in place
 * when their replies arrive.
 */
package com.eldatro.riskconsult.ui.activity

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.SelectHelper
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.request.RqExpertBeen
import com.eldatro.riskconsult.mvp.contract.FounExpertContract
import com.eldatro.riskconsult.mvp.presenter.FounExpertPresenterImpl
import com.eldatro.riskconsult.ui.popupwindow.ExpertHospitalPopupWindow
import com.eldatro.riskconsult.ui.popupwindow.ExpertLevelPopupWindow
import com.eldatro.riskconsult.ui.popupwindow.ExpertMajorPopupWondow
import kotlinx.android.synthetic.main.activity_found_expert.*

class FounExpertActivity : BaseMVPActivity<FounExpertPresenterImpl>(), FounExpertContract.View {

    override fun getPresenter() = mPresenter
    // Built on first access with this activity as its view; getPresenter returns this same
    // instance.
    private val mPresenter: FounExpertPresenterImpl by lazy { FounExpertPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.activity_found_expert
    override fun getTitleText(): CharSequence? = "查找专家"

    override fun initData() {
    }

    // The three filter tabs, kept so selectTab can leave exactly one marked; it is only read from
    // click handling, after the layout exists.
    private val tabViews by lazy {
        arrayOf(
            tvLocal,
            tvMajor,
            tvLevel
        )
    }

    // Page of the city list for the current province: reset to 1 when a province is picked and
    // raised by one in loadCities; hospitalPage is passed along with each hospital list.
    private var provincePage = 1
    private var hospitalPage = 1

    private val provinceList by lazy { mutableListOf<ProvinceBeen>() }
    private val hospitalPopup by lazy { initHospitalPopup() }
    private val levelList by lazy { mutableListOf<DoctorTitleBeen>() }
    private val levelPopup by lazy { initLevelPopup() }
    // Next page to ask for: 1 for any new query, and requestPage + 1 once a page has arrived, so
    // after page 2 loads it is 3.
    private var current = 1
    //最近一次请求的页码
    private var requestPage = 1
    // Single request object holding the search text, location, major, title and page; callbacks
    // mutate it and refreshData sends it as it stands.
    private val requestData by lazy { RqExpertBeen() }
    private val dataList by lazy { mutableListOf<ExpertFounBeen>() }
    // Rows come from dataList, which the show* methods refill in place; a row click goes to
    // openExpertHome.
    private val adapter by lazy {
        ExpertAdapter(this, dataList,::openExpertHome)
    }
    private val majorList by lazy { mutableListOf<MajorBeen>() }
    private val majorPopup by lazy { initMajorPopup() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // An empty box only shows a toast; otherwise the query restarts at page 1 and the keyboard
        // closes. Returning false reports the action as not consumed.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (TextUtils.isEmpty(v.text.toString())) {
                        ToastUtils.getInstance().show("请输入专家!")
                    } else {
                        current = 1
                        requestData.expertName = edtSearch.text.toString()
                        requestData.current = current
                        refreshData()
                        closeKeyBord(edtSearch)
                    }
                }
            }
            false
        }
        // Every edit, including each keystroke, starts a new page-1 fetch with the current text.
        edtSearch.addTextChangedListener(object : TextWatcher {
            // Clearing the text refetches from page 1 with the empty expertName; non-empty text
            // also resets to page 1.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (TextUtils.isEmpty(text)) {
                    current = 1
                    requestData.expertName = text
                    requestData.current = current
                    refreshData()
                } else {
                    current = 1
                    requestData.expertName = text
                    requestData.current = current
                    refreshData()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Clearing the box fires afterTextChanged with empty text, which refetches without a name
        // filter.
        ivDelete.setOnClickListener {
            edtSearch.setText(null)
        }

        // Row gap of 15dp converted to pixels with the system density, e.g. 15 × 3.0 = 45 px on a
        // density-3 screen.
        mRecyclerView
            .addItemDecoration(
                SimpleDividerItemDecoration(
                    this@FounExpertActivity,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
        mRecyclerView.adapter = adapter

        // First expert page with a default request, followed by the province, title and major
        // option lists for the popups.
        mPresenter.getExpertList(requestData)
        mPresenter.getProvinceList()
        mPresenter.getTitleList()
        mPresenter.getMajorList()
    }

    // Restarts at page 1 with the current text; location, major and title filters stay in
    // requestData untouched.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        requestData.current = current
        requestData.expertName = edtSearch.text.toString()
        refreshData()
    }

    // current and requestData.current were already moved on by showMoreExperts, so this sends the
    // next page without changing them.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        requestData.expertName = edtSearch.text.toString()
        refreshData()
    }

    // When getFirstSelected returns an entry, its adeptName is sent to searchMajor.
    override fun showMajorOptions(majors: MutableList<MajorBeen>) {
        majorList.clear()
        majorList.addAll(majors)
        SelectHelper.getFirstSelected(majors)?.run {
            mPresenter.searchMajor(adeptName)
        }
    }

    // Bottom loading is enabled only when exactly 20 majors came back.
    override fun showMajors(majors: MutableList<MajorBeen>) {
        majorPopup.notifyBottom(majors.size == 20)
        majorPopup.refreshTags(majors)
    }

    override fun showHospitals(hospitals: MutableList<ExperHospitalBeen>) {
        hospitalPopup.updateHospitalList(hospitals, hospitalPage)
    }

    // Replaces the whole list; unlike showMoreExperts it leaves current and the refresh layout
    // alone.
    override fun showExperts(data: MutableList<ExpertFounBeen>) {
        dataList.clear()
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent()
    }

    override fun showMoreExperts(data: MutableList<ExpertFounBeen>) {
        // A reply to a page-1 request is a fresh query (search, filter or pull-to-refresh), so the
        // old rows are dropped before the first page is added.
        if (requestPage == 1) {
            dataList.clear()
        }
        // Derived from the page that was asked for, not from the old current: a reply to page 3
        // sets current to 4.
        current = requestPage + 1
        requestData.current = current
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
        // The empty view appears only when no rows are held at all, so an empty later page keeps
        // earlier rows visible.
        if (dataList.isEmpty()) showEmptyView() else showContent()
        // The second argument is true only when this page held exactly 20 rows.
        getRefreshLayout()?.finishLoad(true, data.size == 20)
    }

    override fun showCities(cities: MutableList<CityBeen>) {
        // More city loading is enabled only for a page of exactly 20 cities; provincePage goes
        // along with the list.
        hospitalPopup.setCityBottomEnabled(cities.size == 20)
        hospitalPopup.updateCityList(cities, provincePage)
    }

    override fun showProvinces(provinces: MutableList<ProvinceBeen>) {
        provinceList.clear()
        provinceList.addAll(provinces)
        // A province already marked as selected has its city list fetched at the current
        // provincePage.
        SelectHelper.getFirstSelected(provinces)?.run {
            mPresenter.getCityList(provinceName, provincePage)
        }
    }

    override fun showDoctorTitles(titles: MutableList<DoctorTitleBeen>) {
        levelList.clear()
        levelList.addAll(titles)
    }

    // Closes the keyboard, shows the popup for the tapped tab below line and marks that tab
    // selected; each popup's dismiss listener clears the mark again.
    fun expertOnClick(view: View) {
        closeKeyBord(view)
        when (view.id) {
            com.obrivex.riskconsult.R.id.tvLocal -> {
                hospitalPopup.show(line)
                selectTab(view)
            }
            com.obrivex.riskconsult.R.id.tvMajor -> {
                majorPopup.show(line)
                selectTab(view)
            }
            com.obrivex.riskconsult.R.id.tvLevel -> {
                levelPopup.show(line)
                selectTab(view)
            }
        }
    }

    // Marks the given view and clears every other tab, so only one stays highlighted.
    private fun selectTab(view: View) {
        view.isSelected = true
        for (index in tabViews.indices) {
            if (tabViews[index] != view) tabViews[index].isSelected = false
        }
    }

    // Callbacks in order: province picked, city picked, more cities wanted, selection confirmed,
    // selection reset. Picking a province restarts city paging at page 1.
    private fun initHospitalPopup(): ExpertHospitalPopupWindow =
        ExpertHospitalPopupWindow(
            this,
            provinceList,
            { province ->
                provincePage = 1
                mPresenter.getCityList(province.provinceName, provincePage)
            },
            { province, city ->
                mPresenter.getHospitalList(city.cityName, province.provinceName)
            },
            ::loadCities,
            { province, city, hospital ->
                province?.run {
                    // A "全部" entry becomes an empty string, and no selection becomes null; the
                    // label below checks these fields for null.
                    requestData.province = if (provinceName == "全部") "" else provinceName
                } ?: run { requestData.province = null }
                city?.run {
                    requestData.city = if (cityName == "全部") "" else cityName
                } ?: run { requestData.city = null }
                hospital?.run {
                    requestData.hospitalName = if (hospitalName == "全部") "" else hospitalName
                } ?: run { requestData.hospitalName = null }
                // The hospital name wins when set; otherwise only province gives the province,
                // only city gives the city, both give "province  city" with two spaces, and
                // neither gives "医院".
                tvLocal.text =
                    requestData.hospitalName ?: (if (requestData.province != null && requestData.city == null) {
                        requestData.province
                    } else if (requestData.province == null && requestData.city != null) {
                        requestData.city
                    } else if (requestData.province != null && requestData.city != null) {
                        requestData.province + "  " + requestData.city
                    } else {
                        "医院"
                    })
                // Grey text marks the placeholder label and primary colour marks an active filter.
                if (tvLocal.text == "医院") {
                    tvLocal.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                } else {
                    tvLocal.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                }
                // A confirmed location is a new query: page 1 with the current text, then the
                // popup closes before the fetch.
                current = 1
                requestData.current = current
                requestData.expertName = edtSearch.text.toString()
                hospitalPopup.dismiss()
                refreshData()
            },
            {
                // Reset clears all three location fields and restores the placeholder label, then
                // refetches from page 1.
                requestData.province = null
                requestData.city = null
                requestData.hospitalName = null
                tvLocal.text = "医院"
                tvLocal.setTextColor(Color.parseColor("#333333"))
                current = 1
                requestData.current = current
                requestData.expertName = edtSearch.text.toString()
                refreshData()
            })
            .apply {
                setShadowView(this@FounExpertActivity.shadowView)
                setOnDismissListener {
                    tvLocal.isSelected = false
                }
            }

    // Asks for the next city page of the given province, e.g. provincePage 1 becomes 2; a null
    // province does nothing.
    private fun loadCities(province: ProvinceBeen?) {
        province?.run {
            provincePage++
            mPresenter.getCityList(provinceName, provincePage)
        }
    }

    private fun initLevelPopup(): ExpertLevelPopupWindow =
        ExpertLevelPopupWindow(this,levelList, {
            // A null pick clears the title filter, and the label falls back to "职称".
            requestData.title = it?.name
            tvLevel.text = requestData.title ?: "职称"
            if (tvLevel.text == "职称") {
                tvLevel.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            } else tvLevel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            current = 1
            requestData.current = current
            requestData.expertName = edtSearch.text.toString()
            refreshData()
        }, {
            // Reset clears the title filter and restores the grey label before refetching from
            // page 1.
            requestData.title = null
            tvLevel.text = "级别"
            tvLevel.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            current = 1
            requestData.current = current
            requestData.expertName = edtSearch.text.toString()
            refreshData()
        })
            .apply {
                setShadowView(this@FounExpertActivity.shadowView)
                setOnDismissListener {
                    tvLevel.isSelected = false
                }
            }

    private fun initMajorPopup(): ExpertMajorPopupWondow =
        ExpertMajorPopupWondow(
            this,
            majorList,
            { major, majorId ->
                if (!TextUtils.isEmpty(majorId)) {
                    // A non-empty majorId needs a non-null major, since major!! throws otherwise;
                    // major id 5 with majorId "12" gives "5,12".
                    requestData.adeptIdList = "${major!!.id},$majorId"
                } else {
                    // With no majorId only the major's own id is sent; a null major leaves
                    // adeptIdList as it was.
                    major?.run { requestData.adeptIdList = id }
                }
                // Falls back to "专业" when the major or its adeptName is null, which also picks the
                // grey colour below.
                tvMajor.text = if (major == null) "专业" else major.adeptName ?: "专业"
                if (tvMajor.text == "专业") {
                    tvMajor.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                } else tvMajor.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                current = 1
                requestData.current = current
                requestData.expertName = edtSearch.text.toString()
                majorPopup.dismiss()
                refreshData()
            }, {
                // Reset clears both the major id list and department before refetching from page
                // 1.
                requestData.adeptIdList = null
                requestData.department = null
                tvMajor.text = "专业"
                tvMajor.setTextColor(Color.parseColor("#333333"))
                current = 1
                requestData.current = current
                requestData.expertName = edtSearch.text.toString()
                refreshData()
            }) { input ->
            mPresenter.searchMajor(input)
        }
            .apply {
                setShadowView(this@FounExpertActivity.shadowView)
                setShadowView(this@FounExpertActivity.shadowView)
                setOnDismissListener {
                    tvMajor.isSelected = false
                }
            }

    // Turns refresh and load-more back on before every request, and stores the page being sent so
    // showMoreExperts can tell a new query (page 1) from a follow-on page. Callers must set
    // requestData.current first.
    private fun refreshData() {
        getRefreshLayout()?.setEnableLoadMore(true)
        getRefreshLayout()?.setEnableRefresh(true)
        requestPage = current
        mPresenter.getExpertList(requestData)
    }

    // Passes the expert's userId under "userId" and runs a shared-element transition from the
    // clicked view named "headCsl", which the target screen must use as its transition name too.
    private fun openExpertHome(item: ExpertFounBeen,view: View) {
        val intent = Intent(this, ExpertHomeActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userId",item.userId)
        intent.putExtras(bundle)
        val activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, view, "headCsl")
        startActivity(intent,activityOptions.toBundle())

    }

    companion object {
        /**
         * Starts the screen with no extras, so search text and all filters begin empty.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, FounExpertActivity::class.java))
        }
    }
}
