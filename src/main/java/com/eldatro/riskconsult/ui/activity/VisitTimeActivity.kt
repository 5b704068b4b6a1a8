/*
 * Shows visit days for an expert as two fixed calendar grids, one for the current month and one
 * for the next. initView builds both grids and binds each adapter to a list it keeps, then asks
 * the presenter for dates. The presenter answers through showThisMonthDates and
 * showNextMonthDates, which refill those lists. When an expert id is present, loadVisitTimes
 * receives the same lists, and onVisitTimesLoaded redraws both grids afterwards.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.VisitimeAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.GridItemDivider
import com.eldatro.riskconsult.mvp.contract.VisitTimeContract
import com.eldatro.riskconsult.mvp.presenter.VisitTimePresenterImpl
import com.eldatro.riskconsult.utils.calendar.DateEntity
import kotlinx.android.synthetic.main.activity_visit_time.*
import java.util.Calendar

class VisitTimeActivity : BaseMVPActivity<VisitTimePresenterImpl>(), VisitTimeContract.View {

    override fun getTitleText(): CharSequence? = "出诊时间"

    private val mPresenter by lazy { VisitTimePresenterImpl(this) }
    override fun getPresenter(): VisitTimePresenterImpl = mPresenter

    /**
     * These lists are cleared and refilled in place, never replaced, because the adapters and
     * loadVisitTimes hold these same instances.
     */
    private val mothDataList by lazy { arrayListOf<DateEntity>() }
    private val mothAdapter by lazy { VisitimeAdapter(this, mothDataList) }
    private val nextMothDataList by lazy { arrayListOf<DateEntity>() }
    private val nextMothAdapter by lazy { VisitimeAdapter(this, nextMothDataList) }

    override fun getLayoutId(): Int = R.layout.activity_visit_time

    /**
     * Null when the intent has no "expertId", and in that case visit times are not loaded.
     */
    var expertId: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        expertId = intent.getStringExtra("expertId")
        // Seven columns give one cell per weekday. Both scroll directions are disabled, so the
        // grid never scrolls by itself.
        monthRcy.layoutManager =
            object : GridLayoutManager(this, 7) {
                override fun canScrollVertically(): Boolean = false
                override fun canScrollHorizontally(): Boolean = false
            }
        // The divider width is 1dp converted with the system display density and then truncated.
        // For example, a density of 2.75 gives 2.75 px, which is drawn as 2.
        monthRcy.addItemDecoration(
            GridItemDivider(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
        monthRcy.adapter = mothAdapter

        nextMonthRcy.layoutManager =
            object : GridLayoutManager(this, 7) {
                override fun canScrollVertically(): Boolean = false
                override fun canScrollHorizontally(): Boolean = false
            }
        nextMonthRcy.addItemDecoration(
            GridItemDivider(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
        nextMonthRcy.adapter = nextMothAdapter
        // Tells the next-month adapter which month it shows: today plus one month. Calendar clamps
        // the day, so 31 January becomes the last day of February.
        nextMothAdapter.chooseData = (Calendar.getInstance().apply {
            add(Calendar.MONTH, 1)
        })
        // Both adapters are attached before the presenter runs, so any dates it delivers land in
        // lists that are already bound to a grid.
        getPresenter().loadNextMonthDates()
        getPresenter().showCalendar()
        // Visit times are only loaded when an expert id was passed in the intent.
        if (expertId != null) {
            getPresenter().loadVisitTimes(mothDataList, nextMothDataList, expertId!!)
        }
    }

    override fun showThisMonthDates(mMonthDate: List<DateEntity>) {
        // Clearing and refilling keeps the adapter's list reference valid. An empty result leaves
        // the grid blank.
        mothDataList.clear()
        mothDataList.addAll(mMonthDate)
        mothAdapter.notifyDataSetChanged()
    }

    override fun showNextMonthDates(mNextMonthDate: List<DateEntity>) {
        nextMothDataList.clear()
        nextMothDataList.addAll(mNextMonthDate)
        nextMothAdapter.notifyDataSetChanged()
    }

    override fun onVisitTimesLoaded() {
        // Both grids redraw because the load marks the lists that the adapters display.
        mothAdapter.notifyDataSetChanged()
        nextMothAdapter.notifyDataSetChanged()
    }

    override fun onRetry() {
    }


}
