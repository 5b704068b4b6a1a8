/*
 * Shows a paged, filterable list of experts and, for some launch modes, lets the user tick experts
 * and return them to the caller. All filter state lives in one shared RQExpertBeen, params: the
 * hospital, specialty and job-title popups and the search box write into it and then call
 * refreshList(true), which resets the page and asks the presenter for experts. The presenter
 * answers through the View callbacks. showExperts appends a page and advances params.current. The
 * other show methods fill the popups, which are lazy and get built on first use, either by a tab
 * click or by the presenter delivering data.
 */
package com.eldatro.riskconsult.ui.consultation.expert.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.consultation.entity.RQExpertBeen
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen
import com.eldatro.riskconsult.ui.consultation.expert.popupwindow.hospital.HospitalPopupWindow
import com.eldatro.riskconsult.ui.consultation.expert.popupwindow.jobtitle.JobTitlePopupWindow
import com.eldatro.riskconsult.ui.consultation.expert.popupwindow.specialty.SpecialtyPopupWindow
import kotlinx.android.synthetic.main.consultation_activity_expert_list.*

/**
 * @说明：专家列表
 */
class ExpertListActivity : BaseMVPActivity<ExpertListPresenterImpl>(), ExpertListContract.View {
    companion object{
        /**
         * Passes the mode code as the "from" extra. The Intent is built from the application
         * context of whatever context is given.
         */
        fun start(context: Context, from:Int) {
            with(context) {
                val intent = Intent(applicationContext, ExpertListActivity::class.java)
                intent.putExtra("from", from)
                startActivity(intent)
            }
        }
    }

    private val mPresenter by lazy { ExpertListPresenterImpl(this) }
    override fun getPresenter(): ExpertListPresenterImpl = mPresenter
    override fun getLayoutId(): Int = R.layout.consultation_activity_expert_list
    override fun getTitleText(): CharSequence? = "会诊专家"
    override fun getRightText(): CharSequence? = "完 成"

    private val tabViews by lazy { arrayOf<View>(tvHospital, tvSpecialty, tvJobTitle) }
    // Falls back to 9999 when no "from" extra was passed; only 9998 and 9997 turn on the done
    // button and the preset id lists below.
    private val from:Int by lazy { intent.getIntExtra("from",9999) }
    // firstIdList and twoIdList are filled from the comma-separated "expert_id" and "expert_id2"
    // extras and are sent with every loadExperts call.
    private val firstIdList:MutableList<String> by lazy { ArrayList<String>() }
    private val twoIdList:MutableList<String> by lazy { ArrayList<String>() }


    private var province: ProvinceBeen? = null
    private var city: CityBeen? = null
    private var hospital: ExperHospitalBeen? = null
    private val params by lazy { RQExpertBeen() }
    private val dataList by lazy { ArrayList<ResExpertBeen>() }
    private val adapter by lazy {
        ExpertAdapter(this,dataList, from,onItemClick = {
            val intent = Intent(applicationContext, ExpertHomeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("userId", it.userId);
            intent.putExtras(bundle)
            startActivity(intent)
        })
    }
    // The first two callbacks chain the pickers: choosing a province loads its cities, and
    // choosing a city loads its hospitals. The third callback is the final choice; any of the
    // three may be null, and their names are copied into params before the list is reloaded and
    // the tab label is redrawn.
    private val hospitalPopupWindow by lazy {
        HospitalPopupWindow(this, { province ->
            mPresenter.loadCities(province.provinceName)
        }, { province, city ->
            mPresenter.loadHospitals(province.provinceName, city.cityName)
        }, { province, city, hospital ->
            this.province = province
            this.city = city
            this.hospital = hospital
            params.province = province?.provinceName
            params.city = city?.cityName
            params.hospitalName = hospital?.hospitalName
            refreshList(true)
            updateHospitalLabel()
        }).apply {
            this.shadowView = this@ExpertListActivity.shadowView
            setOnDismissListener { tvHospital.isSelected = false }
        }
    }
    private val specialtyPopupWindow by lazy {
        SpecialtyPopupWindow(this) { major ->
            tvSpecialty.apply {
                // A null major means the specialty filter was cleared, so the tab goes back to its
                // default text and colour.
                if (major == null) {
                    text = "专业"
                    setTextColor(Color.parseColor("#333333"))
                } else {
                    text = major.adeptName
                    setTextColor(ContextCompat.getColor(this@ExpertListActivity, R.color.colorPrimary))
                }
            }
            // Stores the major's id, or null when cleared, so the next request drops the specialty
            // filter.
            params.adeptIdList = major?.id
            refreshList(true)
        }.apply {
            this.shadowView = this@ExpertListActivity.shadowView
            setOnDismissListener { tvSpecialty.isSelected = false }
        }
    }
    private val jobTitlePopupWindow by lazy {
        JobTitlePopupWindow(this) { firstTitle, secondTitle ->
            tvJobTitle.apply {
                // Checks run in order: no title shows the default label, a second-level title wins
                // over a first-level one, and otherwise the first-level name is shown.
                when {
                    firstTitle == null && secondTitle == null -> {
                        text = "职称"
                        setTextColor(ContextCompat.getColor(this@ExpertListActivity, R.color.color_333333))
                    }
                    secondTitle != null -> {
                        text = secondTitle.name
                        setTextColor(ContextCompat.getColor(this@ExpertListActivity, R.color.colorPrimary))
                    }
                    else -> {
                        text = firstTitle!!.name
                        setTextColor(ContextCompat.getColor(this@ExpertListActivity, R.color.colorPrimary))
                    }
                }
            }
            // Only secondTitle feeds the filter, so params.title is null whenever no second-level
            // title was chosen.
            params.title = secondTitle?.name
            refreshList(true)
        }.apply {
            setShadowView(this@ExpertListActivity.shadowView)
            setOnDismissListener { tvJobTitle.isSelected = false }
        }
    }

    override fun initListener() {}
    override fun initView(instanceState: Bundle?) {
        super.initView(instanceState)
        // The right-hand done button exists only in modes 9998 and 9997, the same modes handled in
        // getRightClickListener.
        getRightTextView()?.visibility = if(from==9998||from==9997){
            View.VISIBLE
        }else{
            View.GONE
        }

        mRecyclerView.adapter=adapter
        tvHospital.setOnClickListener {
            closeKeyBord()
            // A tab that is already selected ignores clicks. Each popup's dismiss listener clears
            // that flag, so the tab can be opened again after its popup closes.
            if (it.isSelected) return@setOnClickListener
            hospitalPopupWindow.toggle(line)
            selectTab(tvHospital)
        }
        tvSpecialty.setOnClickListener {
            closeKeyBord()
            if (it.isSelected) return@setOnClickListener
            specialtyPopupWindow.showOrDismiss(line)
            selectTab(tvSpecialty)
        }
        tvJobTitle.setOnClickListener {
            closeKeyBord()
            if (it.isSelected) return@setOnClickListener
            jobTitlePopupWindow.toggle(line)
            selectTab(tvJobTitle)
        }
        // Returning true consumes the IME search action; any other action falls through to the
        // default handling.
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                closeKeyBord(edtSearch)
                params.expertName = edtSearch.text.toString()
                refreshList(true)
                true
            } else false
        }
        tvSearch.setOnClickListener {
            closeKeyBord(edtSearch)
            params.expertName = edtSearch.text.toString()
            refreshList(true)
        }
        // In modes 9998 and 9997 the first load happens only when at least one id extra is
        // present. In every other mode it happens unconditionally.
        if(from==9998||from==9997) {
            intent.getStringExtra("expert_id")?.let {
                firstIdList.addAll(it.split(","))
                refreshList(true)          //第一次加载且不为9999
            }
            intent.getStringExtra("expert_id2")?.let {
                twoIdList.addAll(it.split(","))
                refreshList(true)           //第一次加载且不为9999
            }
        }else{
            refreshList(true)          //第一次加载
        }

        //获取省
        mPresenter.loadProvinces()
        //获取专业
        mPresenter.loadMajors()
        //获取职称
        mPresenter.loadDoctorTitles()
    }
    // Keeps at most one tab selected by marking the clicked tab and clearing the rest of tabViews.
    private fun selectTab(clickTab: View) {
        clickTab.isSelected = true
        tabViews.filter { it != clickTab }.forEach { it.isSelected = false }
    }

    private fun updateHospitalLabel() {
        tvHospital.apply {
            when {
                // Priority is hospital, then "province city", then province alone. The city branch
                // dereferences province with !!, so it relies on a city never being set without
                // its province.
                hospital == null && province == null && city == null -> {
                    text = "医院"
                    setTextColor(ContextCompat.getColor(this@ExpertListActivity,R.color.color_333333))
                }
                hospital != null -> {
                    text = hospital!!.hospitalName
                    setTextColor(ContextCompat.getColor(this@ExpertListActivity,R.color.colorPrimary))
                }
                city != null -> {
                    text = "${province!!.provinceName} ${city!!.cityName}"
                    setTextColor(ContextCompat.getColor(this@ExpertListActivity,R.color.colorPrimary))
                }
                else -> {
                    text = province!!.provinceName
                    setTextColor(ContextCompat.getColor(this@ExpertListActivity,R.color.colorPrimary))
                }
            }
        }
    }

    //获取省份
    override fun showProvinces(list: List<ProvinceBeen>) {
        hospitalPopupWindow.setProvinceData(list)
    }
    //加载城市
    override fun showCities(list: MutableList<CityBeen>) {
        hospitalPopupWindow.setCityData(list)
    }
    //加载医院
    override fun showHospitals(list: MutableList<ExperHospitalBeen>) {
        hospitalPopupWindow.setHospitalData(list)
    }
    //获取专业
    override fun showMajors(list: MutableList<MajorBeen>) {
        specialtyPopupWindow.setData(list)
    }
    //获取职称
    override fun showDoctorTitles(list: List<DoctorTitleBeen>){
        jobTitlePopupWindow.setData(list)
    }
    //获取专家列表
    override fun showExperts(been: BaseListBeen<ResExpertBeen>) {
        // A first page replaces the list and later pages are appended. For example, a reply with
        // current = 1 clears dataList and sets params.current to 2, so the next load-more asks for
        // page 2.
        if (been.current == 1) dataList.clear()
        params.current = been.current + 1
        dataList.addAll(been.records)
        adapter.notifyDataSetChanged()
        // The empty state is chosen from the whole accumulated list, not from the latest page.
        // finishLoad then receives hasMore() so the refresh layout knows whether more pages
        // remain.
        if (dataList.isEmpty()) showEmpty()
        else showContent()
        getRefreshLayout()?.finishLoad(true,been.hasMore())
        dismissLoading()
    }

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        //保存会诊专家
        //判断是否选择了专家
        val expertBeen = ArrayList<ResExpertBeen>()
        // Only experts already loaded into dataList can be returned, since the selection is read
        // from the isSelect flag on those items.
        dataList.forEach { if(it.isSelect) expertBeen.add(it) }

        // Mode 9998 requires at least one expert. Mode 9997 may return empty strings.
        if(from==9998 && expertBeen.isEmpty()){
            ToastUtils.getInstance().show("请选择本次会诊专家")
        }else{
            var expertName = ""
            var expertNo = ""

            // Builds both strings with a trailing comma that is removed below. For example, ids 3
            // and 7 give "3,7," and then "3,7"; names are joined the same way in the same order.
            expertBeen.forEach { expertNo+=it.expId+","
                expertName+=it.expertName+"," }
            val intent= Intent()
            intent.putExtra("expert_name",expertName.removeSuffix(","))
            intent.putExtra("expert_id",expertNo.removeSuffix(","))
            // The caller receives result code 8998 with "expert_name" and "expert_id" extras.
            setResult(8998,intent)
            finish()
        }

    }

    // With reload the spinner is shown and paging restarts at 1. Without it, the request uses the
    // params.current that the last showExperts advanced, which is how load-more fetches the next
    // page.
    private fun refreshList(reload: Boolean) {
        if (reload) {
            showLoading()
            params.current = 1
        }
        mPresenter.loadExperts(params,firstIdList,twoIdList,from)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Reuses the current filters and page counter, so paging continues from the last page
        // received.
        refreshList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Pull-to-refresh restarts paging from the first page with the current filters kept.
        refreshList(true)
    }
}
