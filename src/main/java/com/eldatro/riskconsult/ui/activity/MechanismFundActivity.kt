/*
 * Lists institutions page by page from the presenter, filtered by a typed name, a province and
 * city from one popup, and a speciality from another. Every filter lives in the single requestData
 * object. Every filter change goes through refreshData, which resets the page cursor to 1, and
 * showMechanisms advances that cursor as pages arrive. History, provinces and specialities come
 * back through their own show callbacks and are copied into lists that the adapters and popups
 * hold by reference. Both popups are built on first click and then cached.
 */
package com.eldatro.riskconsult.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MechanismAdapter
import com.eldatro.riskconsult.adapter.SearchHistoryLableAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen
import com.eldatro.riskconsult.entity.request.RqMechanismBeen
import com.eldatro.riskconsult.mvp.contract.MechanismFundContract
import com.eldatro.riskconsult.mvp.presenter.MechanismFundPresenterImpl
import com.eldatro.riskconsult.ui.popupwindow.MechanismFunLocalPopupWindow
import com.eldatro.riskconsult.ui.popupwindow.MechanismFunMajorPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_mechanism_fund.*

/**
 * @Description:    机构查询: special hospitals by name, province/city and speciality, with a local
 * search history.
 */
class MechanismFundActivity : BaseMVPActivity<MechanismFundPresenterImpl>(), MechanismFundContract.View {

    private val mPresenter: MechanismFundPresenterImpl by lazy { MechanismFundPresenterImpl(this) }
    override fun getPresenter() = mPresenter
    override fun getLayoutId(): Int = R.layout.activity_mechanism_fund
    override fun getTitleText(): CharSequence? = "机构查询"

    // request filters and paging; current names the next page to fetch
    private val requestData by lazy { RqMechanismBeen() }
    private val dataList by lazy { mutableListOf<MechanismBeen>() }
    private val adapter by lazy { MechanismAdapter(this, dataList) }

    private val historyList by lazy { mutableListOf<SearchHistoryLableBeen>() }
    private val historyAdapter by lazy { SearchHistoryLableAdapter(this, historyList) }

    private val provinceList by lazy { mutableListOf<ProvinceBeen>() }
    private var localPopup: MechanismFunLocalPopupWindow? = null

    private val majorList by lazy { mutableListOf<MajorBeen>() }
    private var majorPage = 1
    private var majorPopup: MechanismFunMajorPopupWindow? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        edtSearch.hint = "输入机构名称"
        edtSearch.setSingleLine()
        edtSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
        tvLocal.text = "地区"
        tvMajor.text = "专业"
        mRecyclerView.adapter = adapter
        flHistory.adapter = historyAdapter
        // Tapping a history tag fills the box with it, moves the cursor to the end and searches at
        // once; returning true consumes the click.
        flHistory.setOnTagClickListener { _, position, _ ->
            edtSearch.setText(historyList[position].content)
            edtSearch.setSelection(edtSearch.text.length)
            search()
            true
        }
        // The history is emptied on screen at once rather than after a reply.
        ivClearHistory.setOnClickListener {
            mPresenter.clearHistory()
            showSearchHistory(emptyList())
        }
        // Returning false lets the keyboard's own handling of the action go on after the search.
        edtSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                closeKeyBord(v)
            }
            false
        }
        ivDelete.setOnClickListener {
            edtSearch.setText(null)
            search()
        }
        // The tab stays selected while its popup is open; the popup's dismiss listener clears it
        // again.
        tvLocal.setOnClickListener {
            closeKeyBord(it)
            getLocalPopup().show(line)
            it.isSelected = true
        }
        tvMajor.setOnClickListener {
            closeKeyBord(it)
            getMajorPopup().show(line)
            it.isSelected = true
        }
    }

    // Asks for the history, the provinces, the first speciality page and the first result page;
    // each answer comes back through its own show callback.
    override fun initData() {
        mPresenter.requestHistory()
        mPresenter.loadProvinces()
        mPresenter.loadMajors(majorPage)
        refreshData()
    }

    // The search text is the name filter; a non-empty one is kept in the history.
    private fun search() {
        val text = edtSearch.text.toString().trim()
        // Blank input, e.g. only spaces trimmed to "", clears the name filter rather than
        // searching for an empty name.
        requestData.name = if (TextUtils.isEmpty(text)) null else text
        if (!TextUtils.isEmpty(text)) mPresenter.addSearchHistory(text)
        refreshData()
    }

    private fun refreshData() {
        requestData.current = 1
        // A fresh first page can be followed by more pages, so load-more is switched back on here.
        getRefreshLayout()?.setEnableLoadMore(true)
        mPresenter.loadMechanisms(requestData)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        refreshData()
    }

    // Asks for the page named by current, which showMechanisms has already advanced; a failed load
    // leaves current alone, so the next pull asks for the same page again.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadMechanisms(requestData)
    }

    override fun onRetry() {
        refreshData()
    }

    override fun showMechanisms(list: List<MechanismBeen>) {
        // The first page replaces the list; the page cursor moves on only when a page arrives.
        if (requestData.current == 1) dataList.clear()
        requestData.current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmptyView(null) else showContent()
        // The second argument is true only for a full page, e.g. 10 items with size 10, and false
        // for a short one such as 7.
        getRefreshLayout()?.finishLoad(true, list.size == requestData.size)
    }

    override fun showSearchHistory(list: List<SearchHistoryLableBeen>) {
        historyList.clear()
        historyList.addAll(list)
        historyAdapter.notifyDataChanged()
        val historyVisibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
        flHistory.visibility = historyVisibility
        ivClearHistory.visibility = historyVisibility
    }

    override fun showProvinces(list: List<ProvinceBeen>) {
        provinceList.clear()
        provinceList.addAll(list)
        // A popup built before the provinces came would show the old list: build it again.
        if (localPopup?.isShowing != true) localPopup = null
    }

    override fun showCities(list: List<CityBeen>) {
        // The model asks for all cities of the province in one page.
        localPopup?.loadCities(list, 1)
        localPopup?.setBottomVisible(false)
    }

    override fun showMajors(list: List<MajorBeen>) {
        // Every page starts with the model's "全部" entry: only the first page keeps it.
        val page = if (majorPage == 1) list else list.filter { it.adeptName != "全部" }
        if (majorPage == 1) majorList.clear()
        majorList.addAll(page)
        majorPopup?.notifyDataSetChanged()
        // E.g. page 2 arrives as 全部 plus 10 entries: 全部 is dropped and 10 are appended, and with
        // size 10 the bottom stays visible because 10 ≥ 10; a page of 全部 plus 4 hides it.
        majorPopup?.setBottomVisible(list.count { it.adeptName != "全部" } >= requestData.size)
    }

    // The apply block caches the new popup in localPopup, and showProvinces drops that cache so
    // the next click builds a fresh one. Both city callbacks ask for every city of the tapped
    // province, and the answer reaches the popup through showCities.
    private fun getLocalPopup(): MechanismFunLocalPopupWindow = localPopup ?: MechanismFunLocalPopupWindow(
        this,
        provinceList,
        { province -> mPresenter.loadCities(province.provinceName, 1) },
        { },
        { province, city ->
            // "全部" (all) clears that level of the filter.
            requestData.province = province.provinceName.takeIf { it != "全部" }
            // A city counts only together with a province: a province of 全部 drops any city, and a
            // city of 全部 keeps just the province.
            requestData.city = city?.cityName?.takeIf { it != "全部" && requestData.province != null }
            // E.g. 广东 with 广州 shows "广东  广州", 广东 with 全部 shows "广东", and nothing chosen falls back
            // to 地区.
            tvLocal.text = listOfNotNull(requestData.province, requestData.city).joinToString("  ").ifEmpty { "地区" }
            setTabColor(tvLocal, requestData.province != null)
            refreshData()
        },
        {
            // The reset callback clears both levels and puts the tab back to its unfiltered text
            // and colour.
            requestData.province = null
            requestData.city = null
            tvLocal.text = "地区"
            setTabColor(tvLocal, false)
            refreshData()
        },
        { province -> mPresenter.loadCities(province.provinceName, 1) }
    ).apply {
        setShadowView(this@MechanismFundActivity.shadowView)
        setOnDismissListener { tvLocal.isSelected = false }
        localPopup = this
    }

    // Cached like the local popup. Its load-more callback advances majorPage before asking, so
    // showMajors appends every later answer instead of replacing the list.
    private fun getMajorPopup(): MechanismFunMajorPopupWindow = majorPopup ?: MechanismFunMajorPopupWindow(
        this,
        majorList,
        {
            requestData.adept = null
            tvMajor.text = "专业"
            setTabColor(tvMajor, false)
            refreshData()
        },
        { major ->
            requestData.adept = major.adeptName.takeIf { it != "全部" }
            tvMajor.text = requestData.adept ?: "专业"
            setTabColor(tvMajor, requestData.adept != null)
            refreshData()
        },
        {
            majorPage++
            mPresenter.loadMajors(majorPage)
        }
    ).apply {
        setShadowView(this@MechanismFundActivity.shadowView)
        setOnDismissListener { tvMajor.isSelected = false }
        majorPopup = this
    }

    private fun setTabColor(view: android.widget.TextView, chosen: Boolean) {
        view.setTextColor(ContextCompat.getColor(this, if (chosen) R.color.colorPrimary else R.color.color_333333))
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, MechanismFundActivity::class.java)
            // Android refuses to start an activity from a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
