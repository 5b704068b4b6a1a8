/*
 * Shows a province and city picker in a full-width popup that is 340dp tall. bindData wires a
 * province list, a paged city list and reset and confirm buttons. The host answers onCityToBottom
 * by fetching the next page of cities for the first selected province and passing it to
 * loadCities. The cityList and cityAdapter fields stay null until bindData runs, so loadCities and
 * setBottomVisible do nothing before then. Confirming reports the first selected province and, if
 * any, the first selected city.
 */
package com.eldatro.riskconsult.ui.popupwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.CityAdapter
import com.eldatro.riskconsult.adapter.ProvinceAdapter
import com.eldatro.riskconsult.base.popupwindow.BaseRecyclePopupWindow
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.widget.BottomListener
import com.eldatro.riskconsult.widget.LRecyclerView

class MechanismFunLocalPopupWindow(
    mContext: Context,
    dataList: MutableList<ProvinceBeen>,
    private val onProvinceItemClick:(item: ProvinceBeen)->Unit,
    private val onCityClick: (item: CityBeen) -> Unit,
    private val onLocalSure: (provinceEntity: ProvinceBeen,cityEntity: CityBeen?) -> Unit,
    private val onLocalRest: () -> Unit,
    private val onCityToBottom: (provinceBeen: ProvinceBeen) -> Unit
) : BaseRecyclePopupWindow<ProvinceBeen>(mContext,dataList) {
    private var cityList: MutableList<CityBeen>? = null
    private var cityAdapter: CityAdapter? = null
    private var bottomListener: BottomListener? = null

    /**
     * MATCH_PARENT, so the popup spans the full width.
     */
    override fun getPopupWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * The 340dp height is converted to pixels, since popup sizes are in pixels.
     */
    override fun getPopupHeight(): Int = DensityUtil.dp2px(340f).toInt()

    override fun getLayout(): Int = R.layout.popup_mechanism_local

    fun setBottomVisible(isVisible: Boolean) {
        // The host can disable bottom detection, for example when no more city pages remain, so
        // onCityToBottom stops firing.
        bottomListener?.setEnabled(isVisible)
    }

    // 加载城市列表
    fun loadCities(list: List<CityBeen>, page: Int) {
        // Page 1 replaces the current cities and later pages append. For example, 10 cities on
        // page 1 plus 10 on page 2 gives 20 rows.
        if (page == 1) {
            cityList?.clear()
        }
        cityList?.addAll(list)
        cityAdapter?.notifyDataSetChanged()
    }

    override fun bindData(contentView: View, results: List<ProvinceBeen>) {
        //第一步：初始化省份列表
        val pAdapter = ProvinceAdapter(mContext,results){ entity ->
            onProvinceItemClick(entity)
        }
        contentView.findViewById<RecyclerView>(R.id.provinceRcv).adapter = pAdapter

        //第二步：初始化城市列表
        bottomListener = object : BottomListener(){
            override fun onReachBottom() {
                // No page is requested when getFirstSelected returns null, which means no province
                // is chosen.
                SelectHelper.getFirstSelected(results)?.let(onCityToBottom)
            }
        }
        contentView.findViewById<LRecyclerView>(R.id.cityRcv)
            .bottomListener = bottomListener

        // A new list is made on each bind. The adapter is built over it, and loadCities changes it
        // in place and then notifies the adapter.
        cityList = ArrayList()
        cityAdapter = CityAdapter(mContext,cityList!!){
            onCityClick(it)
        }
        contentView.findViewById<LRecyclerView>(R.id.cityRcv).adapter = cityAdapter

        //第三步、重置
        contentView.findViewById<Button>(R.id.btRest).setOnClickListener {
            // Reset clears the province selection and empties the city list, then tells the host
            // through onLocalRest.
            SelectHelper.setAllSelected(results, false)
            cityList?.clear()
            cityAdapter?.notifyDataSetChanged()
            pAdapter.notifyDataSetChanged()
            onLocalRest()
        }
        //第四步、点击确定把省和城市传递过去
        contentView.findViewById<Button>(R.id.btSure).setOnClickListener {
            // onLocalSure is called only if a province is selected, and the city passed may be
            // null. The popup is dismissed either way.
            SelectHelper.getFirstSelected(results)?.let { onLocalSure(it, cityList?.let { c -> SelectHelper.getFirstSelected(c) }) }
            dismiss()
        }
    }

    override fun isTouchOutside(): Boolean = true
}
