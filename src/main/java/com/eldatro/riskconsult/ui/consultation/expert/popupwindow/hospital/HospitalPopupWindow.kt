/*
 * Shows a drop-down panel where the user picks a province, then a city, then a hospital, and
 * reports each step back through callbacks. Picking a province calls onSelectProvince so the
 * caller can supply cities with setCityData. Picking a city calls onSelectCity so the caller can
 * supply hospitals with setHospitalData, which replaces the province and city columns with the
 * hospital list. The confirm button returns the current picks, and reset sends three nulls.
 * Showing and dismissing fade either the activity window or shadowView.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.hospital

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen

class HospitalPopupWindow(
    private val mContext: Context,
    private val onSelectProvince:(ProvinceBeen)->Unit,
    private val onSelectCity:(ProvinceBeen, CityBeen)->Unit,
    private val onResult:(ProvinceBeen?, CityBeen?, ExperHospitalBeen?)->Unit
) : PopupWindow(){
    /**
     * Optional overlay that fades in and out with the popup. While it is null, the activity
     * window's own alpha is dimmed instead, which needs mContext to be an Activity.
     */
    var shadowView: View? = null
    private var selectedProvince : ProvinceBeen? = null
    private var selectedCity : CityBeen? = null
    private var selectedHospital : ExperHospitalBeen? = null
    private var provinces : List<ProvinceBeen>? = null
    private var cities : MutableList<CityBeen>? = null
    private var provinceAdapter : ProvinceAdapter? = null
    private var cityAdapter : CityAdapter? = null
    private var hospitalAdapter : HospitalAdapter? = null
    private var hospitals : MutableList<ExperHospitalBeen>? = null
    init {
        contentView = LayoutInflater.from(mContext)
            .inflate(R.layout.consulatation_popup_window, null)
        width = FrameLayout.LayoutParams.MATCH_PARENT
        // 340 dp is converted with the system display density, e.g. 1020 px at density 3.0.
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, Resources.getSystem().displayMetrics).toInt()

        isFocusable = false
        // Touches outside the popup can close it, which goes through the overridden dismiss and
        // its fade.
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.findViewById<Button>(R.id.btRest).setOnClickListener{
            reset()
        }
        contentView.findViewById<Button>(R.id.btSure).setOnClickListener{
            // Any of these may be null if the user confirms before picking every level.
            onResult(selectedProvince, selectedCity, selectedHospital)
            dismiss()
        }
    }

    /**
     * Returns to the province and city columns, drops all picks and reports three nulls through
     * onResult. The popup stays open.
     */
    private fun reset(){
        contentView.findViewById<RecyclerView>(R.id.rcvCity).visibility = View.VISIBLE
        contentView.findViewById<RecyclerView>(R.id.rcvProvince).visibility = View.VISIBLE
        contentView.findViewById<RecyclerView>(R.id.rcvHospital).visibility = View.GONE
        selectedProvince  = null
        selectedCity  = null
        selectedHospital  = null
        provinces?.run {
            SelectHelper.setAllSelected(this, false)
        }
        provinceAdapter?.notifyDataSetChanged()
        // These are the same list objects passed to setCityData and setHospitalData, so the
        // caller's lists are emptied too.
        cities?.clear()
        cityAdapter?.notifyDataSetChanged()
        hospitals?.clear()
        hospitalAdapter?.notifyDataSetChanged()
        // Elvis binds tighter than the comparison, so a missing adapter counts as zero items and
        // no scroll is made.
        if(contentView.findViewById<RecyclerView>(R.id.rcvProvince).adapter?.itemCount?:0>0){
            contentView.findViewById<RecyclerView>(R.id.rcvProvince).scrollToPosition(0)
        }
        onResult(null, null, null)
    }

    fun setProvinceData(dataList : List<ProvinceBeen>){
        this.provinces = dataList
        // A new province clears the city and hospital picks, since they belonged to the previous
        // province.
        provinceAdapter = ProvinceAdapter(mContext, dataList){
            selectedProvince = it
            selectedCity = null
            selectedHospital = null
            onSelectProvince(selectedProvince!!)
        }
        contentView.findViewById<RecyclerView>(R.id.rcvProvince).adapter = provinceAdapter
    }

    fun setCityData(dataList : MutableList<CityBeen>){
        this.cities = dataList
        cityAdapter = CityAdapter(mContext, dataList){
            selectedCity = it
            selectedHospital = null
            // Relies on a province already being chosen, because city data normally arrives only
            // after onSelectProvince.
            onSelectCity(selectedProvince!!, selectedCity!!)
        }
        contentView.findViewById<RecyclerView>(R.id.rcvCity).adapter = cityAdapter
    }

    /**
     * Showing hospitals hides both the province and city lists until reset brings them back.
     */
    fun setHospitalData(dataList : MutableList<ExperHospitalBeen>){
        this.hospitals = dataList
        hospitalAdapter = HospitalAdapter(mContext, dataList){
            selectedHospital = it
        }
        contentView.findViewById<RecyclerView>(R.id.rcvHospital).adapter = hospitalAdapter
        contentView.findViewById<RecyclerView>(R.id.rcvCity).visibility = View.GONE
        contentView.findViewById<RecyclerView>(R.id.rcvProvince).visibility = View.GONE
        contentView.findViewById<RecyclerView>(R.id.rcvHospital).visibility = View.VISIBLE
    }

    /**
     * Reverses the fade from toggle over 300 ms: window alpha goes from 0.7 back to 1, or
     * shadowView alpha goes from 1 to 0.
     */
    override fun dismiss() {
        super.dismiss()
        if(shadowView==null){
            val activity = mContext as Activity
            // 变亮动画 0.7f->1f
            val animator = ValueAnimator.ofFloat(0.7f, 1.0f).setDuration(300).apply {
                start()
            }
            animator.addUpdateListener { animation ->
                val lp = activity.window.attributes
                lp.alpha = animation.animatedValue as Float
                activity.window.attributes = lp
            }
        }else{
            val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(300).apply {
                start()
            }
            animator.addUpdateListener {
                shadowView!!.alpha = it.animatedValue as Float
            }

        }
    }

    fun toggle(parent: View){
        if (!isShowing) {
            // Anchors the popup below parent, or closes it if it is already showing.
            showAsDropDown(parent, (parent.width - width) / 2, 0)
            if(shadowView==null){
                val activity = mContext as Activity
                // 变暗动画 1f->0.7f
                val animator = ValueAnimator.ofFloat(1f, 0.7f).setDuration(300).apply {
                    start()
                }
                animator.addUpdateListener { animation ->
                    val lp = activity.window.attributes
                    lp.alpha = animation.animatedValue as Float
                    activity.window.attributes = lp
                }
            }else{
                // The overlay is made visible first so that its alpha can animate up from 0.
                shadowView!!.visibility = View.VISIBLE
                val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300).apply {
                    start()
                }
                animator.addUpdateListener {
                    shadowView!!.alpha = it.animatedValue as Float
                }
            }
        } else {
            dismiss()
        }
    }
}
