/*
 * Shows a drop-down window for choosing a province, then a city, then a hospital, and reports each
 * choice through the constructor callbacks. Province taps and the end of the city list are handed
 * to the caller. The caller answers through updateCityList and updateHospitalList. Those two
 * methods fill lists that bindData creates and shares with the adapters. The confirm button
 * collects the current selections, the reset button clears them, and show toggles the window and
 * restores the province and city view.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.CityAdapter
import com.eldatro.riskconsult.adapter.ExpertHospitalAdapter
import com.eldatro.riskconsult.adapter.ProvinceAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.widget.BottomListener
import com.eldatro.riskconsult.widget.LRecyclerView

import kotlinx.android.synthetic.main.popup_expert_hospital.view.*

class ExpertHospitalPopupWindow(
    mContext: Context,
    private val dataList: List<ProvinceBeen>,
    private val onProvinceItemClick:(province:ProvinceBeen)->Unit,
    private val onCityClick:(province:ProvinceBeen,city: CityBeen)->Unit,
    private val onCityToBottom:(province:ProvinceBeen?)->Unit,
    private val onSureClick:(province:ProvinceBeen?,city:CityBeen?,hospital:ExperHospitalBeen?)->Unit,
    private val onRestClick:()->Unit
): BaseRecyclePopupWindow<ProvinceBeen>(mContext, dataList) {

    override fun getLayout(): Int = R.layout.popup_expert_hospital
    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    // Fixed at 340 dp converted to pixels, so the lists scroll inside the window instead of
    // stretching it.
    override fun getPopupHeight(): Int = DensityUtil.dp2px(340f).toInt()
    override fun isTouchOutside(): Boolean = true

    // These stay null until bindData builds them; every use goes through ?., so calls made earlier
    // do nothing.
    private var provinceAdapter:ProvinceAdapter? = null
    private var cityList:MutableList<CityBeen>? = null
    private var cityAdapter:CityAdapter? = null
    private var cityBottomListener:BottomListener? = null
    private var hospitalList:MutableList<ExperHospitalBeen>? = null
    private var hospitalAdapter:ExpertHospitalAdapter? = null
    private var hospitalBottomListener:BottomListener? = null

    // A status of 1 replaces the city rows; any other value appends datas after the existing rows,
    // as for a further page.
    fun updateCityList(datas:List<CityBeen>,status:Int){
        if (status == 1)
            cityList?.clear()
        cityList?.addAll(datas)
        cityAdapter?.notifyDataSetChanged()
    }

    // Hides the province and city lists to switch to the hospital view, then replaces the hospital
    // rows whatever status is.
    fun updateHospitalList(datas:List<ExperHospitalBeen>,status: Int){
        contentView.cityRcv.visibility = GONE
        contentView.provinceRcv.visibility = GONE
        contentView.hospitalRcy.visibility = VISIBLE
        hospitalList?.clear()
        hospitalList?.addAll(datas)
        hospitalAdapter?.notifyDataSetChanged()
    }

    override fun bindData(contentView: View, results: List<ProvinceBeen>) {
        // A province tap is only forwarded; cities are not loaded here but arrive through
        // updateCityList.
        provinceAdapter = ProvinceAdapter(mContext,results){
            onProvinceItemClick.invoke(it)
        }
        contentView.provinceRcv.adapter = provinceAdapter
        // At the end of the city list, passes on the selected province, or null when none is
        // selected, so another page can be requested.
        cityBottomListener = object : BottomListener() {
            override fun onReachBottom() {
                onCityToBottom.invoke(SelectHelper.getFirstSelected(results))
            }
        }
        contentView.cityRcv.bottomListener = cityBottomListener
        // The adapter holds this same list object, so updateCityList can mutate it and just call
        // notifyDataSetChanged.
        cityList = mutableListOf<CityBeen>()
        cityAdapter = CityAdapter(mContext,cityList!!){
            selectCity(it)
        }
        contentView.cityRcv.adapter = cityAdapter

        // Reaching the end of the hospital list only writes a log entry; no further rows are
        // requested.
        hospitalBottomListener = object : BottomListener() {
            override fun onReachBottom() {
                LogUtils.e("dealwithHospital","ExpertHospitalPopupWindow")
            }
        }
        contentView.hospitalRcy.bottomListener = hospitalBottomListener
        hospitalList = mutableListOf<ExperHospitalBeen>()
        hospitalAdapter = ExpertHospitalAdapter(mContext,hospitalList!!)
        // Divider inset of 15 dp, converted with the system display metrics.
        contentView.hospitalRcy.addItemDecoration(
            SimpleDividerItemDecoration(mContext,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()))
        contentView.hospitalRcy.adapter = hospitalAdapter

        // Each argument is the first selected item of its list, or null when nothing is selected.
        contentView.btSure.setOnClickListener {
            onSureClick.invoke(
                SelectHelper.getFirstSelected(results),
                cityList?.let { SelectHelper.getFirstSelected(it) },
                hospitalList?.let { SelectHelper.getFirstSelected(it) })
        }

        // Returns to the province and city view, clears province and hospital selections and
        // empties the city rows before telling the caller.
        contentView.btRest.setOnClickListener {
            contentView.cityRcv.visibility = VISIBLE
            contentView.provinceRcv.visibility = VISIBLE
            contentView.hospitalRcy.visibility = GONE
            SelectHelper.setAllSelected(results, false)
            hospitalList?.let { SelectHelper.setAllSelected(it, false) }
            cityList?.clear()
            cityAdapter?.notifyDataSetChanged()
            provinceAdapter?.notifyDataSetChanged()
            onRestClick.invoke()
        }
    }

    // Toggles the window: it opens under parent, centred horizontally (a 400 px anchor and a 300
    // px window give an x offset of 50), or it closes if already showing.
    override fun show(parent: View) {
        if (!isShowing){
            //以某个控件的x轴起始位置进行显示
            showAsDropDown(parent, (parent.width - width) / 2, 0)
            //显示PopupWindow时，背景变暗
            if (dimBackground) {
                turnDark()
            }
        }else{
            dismiss()
        }
        // Runs in both branches, so the next opening always starts on the province and city view.
        contentView.cityRcv.visibility = VISIBLE
        contentView.provinceRcv.visibility = VISIBLE
        contentView.hospitalRcy.visibility = GONE
    }

    // A city tap made while no province is selected is ignored.
    private fun selectCity(city: CityBeen) {
        SelectHelper.getFirstSelected(dataList)?.let { province ->
            onCityClick.invoke(province, city)
        }
    }

    // Lets the caller stop or resume city paging, for example after the last page; does nothing
    // before bindData.
    fun setCityBottomEnabled(enabled:Boolean){
        cityBottomListener?.let {
            it.setEnabled(enabled)
        }
    }
}
