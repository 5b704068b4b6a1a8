/*
 * Runs an ovulation calculator screen where the user picks the last period date, the average cycle
 * length and the period length from bottom-sheet pickers. Two seven-column calendar grids show the
 * chosen month and the month after it. Each grid's adapter shares its list with the activity, so
 * the presenter's show callbacks refill that list in place and then notify the adapter. The three
 * picked values live in fields that the picker callbacks set and that the calculate button checks
 * before it hands them to the presenter, so the pickers must be used first.
 */
package com.eldatro.riskconsult.ui.smalltools.poo

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.CalendarAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.GridItemDivider
import com.eldatro.riskconsult.entity.commont.AverageMenstruationBeen
import com.eldatro.riskconsult.entity.commont.MenstruationDayBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.utils.calendar.DateEntity

import kotlinx.android.synthetic.main.activity_calculator_poo.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalculatorPOOActivity : BaseMVPActivity<CalculatorPOOPresenterImpl>(), CalculatorPOOContract.View {
    override fun getTitleText(): CharSequence? = "小工具"

    override fun getRightText(): CharSequence? = "纠错"

    override fun getLayoutId(): Int = R.layout.activity_calculator_poo

    override fun getPresenter() = mPresenter
    /**
     * The lazy instance is also what getPresenter returns, so the base class and this activity
     * always talk to the same presenter.
     */
    private val mPresenter: CalculatorPOOPresenterImpl by lazy { CalculatorPOOPresenterImpl(this) }

    /**
     * The adapter keeps this exact list instance, so later updates must change its contents rather
     * than assign a new list.
     */
    private val dataList by lazy { mutableListOf<DateEntity>() }
    private val adapterOne by lazy { CalendarAdapter(this, dataList) }

    /**
     * An empty string or zero here means the user has not chosen that value yet, and the calculate
     * button treats it that way.
     */
    private var lastPeriodDate: String = ""
    private var averageCycle = 0
    private var periodDays = 0

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {

    }

    /**
     * Opens the correction screen with this calculator's name so the user can report a wrong
     * result.
     */
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        FindErrorActivity.start(this, "排卵期计算器", null, 9998)
    }

    override fun showEmpty() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Seven columns give one column per weekday, and with scrolling turned off the grid cannot
        // move on its own.
        oneRcy.layoutManager = object : GridLayoutManager(this, 7) {
            override fun canScrollHorizontally(): Boolean = false

            override fun canScrollVertically(): Boolean = false
        }
        // One dp is turned into pixels with the system display metrics, so on a density of 3 the
        // divider is 3 px wide.
        oneRcy.addItemDecoration(GridItemDivider(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                ContextCompat.getColor(this, R.color.colorPrimary)))
        oneRcy.adapter = adapterOne

        twoRcy.layoutManager = object : GridLayoutManager(this, 7) {
            override fun canScrollHorizontally(): Boolean = false

            override fun canScrollVertically(): Boolean = false
        }
        twoRcy.addItemDecoration(GridItemDivider(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                ContextCompat.getColor(this, R.color.colorPrimary)))
        // At startup the second grid's label is the current date plus one month, so it already
        // names the next month before any date is picked.
        adapterTwo.yearMonth = SimpleDateFormat("yyyy年MM月").format(getChooseNextMonthData(Calendar.getInstance().time).timeInMillis)
        twoRcy.adapter = adapterTwo

        tvAge.setOnClickListener {
            lastTime.show()
        }
        tvCycle.setOnClickListener {
            averageTimeDialog.show()
        }
        tvDay.setOnClickListener {
            daysDialog.show()
        }
        cardCalculation.setOnClickListener {
            // The checks run in a fixed order and stop at the first gap, so the presenter only
            // ever gets a non-empty date and a positive cycle and period length.
            if (TextUtils.isEmpty(lastPeriodDate)) {
                ToastUtils.getInstance().show("请选择最后一次月经")
                return@setOnClickListener
            }
            if (averageCycle <= 0) {
                ToastUtils.getInstance().show("请选择平均月经周期")
                return@setOnClickListener
            }
            // After the checks pass, the same three values go to both grids' lists, one
            // calculation per month.
            if (periodDays <= 0) {
                ToastUtils.getInstance().show("请选择经期天数")
                return@setOnClickListener
            }

            //提交排卵期计算任务
            mPresenter.submitTask(taskParams)

            //提交本月排卵期计算
            mPresenter.submitCalculation(dataList, lastPeriodDate, averageCycle, periodDays)

            //提交下月排卵期计算
            mPresenter.submitCalculation(dataTwoList, lastPeriodDate, averageCycle, periodDays)
        }

        //默认选择当月
        mPresenter.loadDates(Calendar.getInstance().time)
        // Both loads start from today's date, and the activity shifts only the second grid's label
        // to the next month.
        mPresenter.loadDateEntities(Calendar.getInstance().time)
    }

    //提交排卵期计算任务参数
    private val taskParams by lazy {
        // Built once and reused on every calculate tap.
        RQCalculatorTaskBeen("3")
    }

    /**
     * 显示本月日历
     */
    override fun showMonthDates(datas: MutableList<DateEntity>) {
        // Clearing and refilling, instead of replacing, keeps the list that adapterOne holds.
        dataList.clear()
        dataList.addAll(datas)
        adapterOne.notifyDataSetChanged()
    }

    /**
     * 显示下月日历
     */
    override fun showNextMonthDates(datas: MutableList<DateEntity>) {
        // Refilled in place for the same reason as dataList, because adapterTwo holds this
        // instance.
        dataTwoList.clear()
        dataTwoList.addAll(datas)
        adapterTwo.notifyDataSetChanged()
    }

    /**
     * 刷新两个日历
     */
    override fun refreshPooDates() {
        // Only notifies the adapters, so any change has to be in dataList and dataTwoList already.
        adapterTwo.notifyDataSetChanged()
        adapterOne.notifyDataSetChanged()
    }

    /**
     * It is declared after initView uses it, but because it is lazy it is created on first access,
     * so the order of declarations does not matter.
     */
    private val adapterTwo by lazy { CalendarAdapter(this, dataTwoList) }
    private val dataTwoList by lazy { mutableListOf<DateEntity>() }

    //选择最后一次月经的Dialog
    private val lastTime by lazy { buildLastTimeDialog() }

    //选择平均月经周期的Dialog
    private val averageTimeDialog by lazy { buildAverageTimeDialog() }

    //选择经期天数的Dialog
    private val daysDialog by lazy { buildDaysDialog() }

    @SuppressLint("SetTextI18n")
    private fun buildDaysDialog(): Dialog {
        // The list is filled after build but before setPicker, and the select callback reads it by
        // the chosen index.
        val dialogComment = mutableListOf<MenstruationDayBeen>()

        val averageTimeOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            tvDay.text = "${dialogComment[options1].contentStr}天"
            // contentStr holds the day count as an Int, so for index 0 the label reads "3天" and
            // periodDays becomes 3.
            periodDays = dialogComment[options1].contentStr
        })
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .build<MenstruationDayBeen>()
        // A full-width sheet as tall as its content.
        averageTimeOption.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Sets a bottom gravity and a half-strength dim behind the picker so it opens as a bottom
        // sheet.
        val attributes = averageTimeOption.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        averageTimeOption.dialog.window!!.attributes = attributes
        averageTimeOption.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // Here -1 and -2 mean MATCH_PARENT and WRAP_CONTENT, and zero side margins let the
        // container span the full width.
        val params = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        averageTimeOption.dialogContainerLayout.layoutParams = params

        // The range is inclusive, so this makes six choices from 3 to 8 days.
        for (i in 3..8) {
            dialogComment.add(MenstruationDayBeen(i))
        }
        averageTimeOption.setPicker(dialogComment)
        return averageTimeOption.dialog
    }

    @SuppressLint("SetTextI18n")
    private fun buildAverageTimeDialog(): Dialog {
        val dialogComment = mutableListOf<AverageMenstruationBeen>()

        // The picked index maps straight into dialogComment, and contentStr becomes averageCycle.
        val averageTimeOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            tvCycle.text = "${dialogComment[options1].contentStr}天"
            averageCycle = dialogComment[options1].contentStr
        })
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .build<AverageMenstruationBeen>()
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, the same layout as the period-days sheet.
        averageTimeOption.dialog.window!!.setLayout(-1, -2)
        val attributes = averageTimeOption.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        averageTimeOption.dialog.window!!.attributes = attributes
        averageTimeOption.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        averageTimeOption.dialogContainerLayout.layoutParams = params


        // This makes 41 choices from 15 to 55 days, so index 13 gives a 28-day cycle.
        for (i in 15..55) {
            dialogComment.add(AverageMenstruationBeen(i))
        }
        averageTimeOption.setPicker(dialogComment)
        return averageTimeOption.dialog
    }

    private fun buildLastTimeDialog(): Dialog {
        // Choosing a date updates the label and lastPeriodDate with the same TimeUtils format,
        // then relabels and reloads both grids around that date. It does not rerun the
        // calculation, so the user has to tap calculate again.
        val lastTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            tvAge.text = TimeUtils.formatTime(date.time)
            lastPeriodDate = TimeUtils.formatTime(date.time)

            //更新本月日历
            adapterOne.yearMonth = "${SimpleDateFormat("yyyy年MM月").format(date.time)}"
            //加载本月日历
            mPresenter.loadDates(date)

            //更新下月日历
            adapterTwo.yearMonth = "${SimpleDateFormat("yyyy年MM月").format(getChooseNextMonthData(date).timeInMillis)}"
            //加载下月日历
            mPresenter.loadDateEntities(date)
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary))
                .build()
        // Gives this picker the same full-width bottom-sheet window as the other two pickers.
        lastTime.dialog.window!!.setLayout(-1, -2)
        val attributes = lastTime.dialog.window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        lastTime.dialog.window!!.attributes = attributes
        lastTime.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        lastTime.dialogContainerLayout.layoutParams = params
        return lastTime.dialog
    }

    //获取下个月对象
    private fun getChooseNextMonthData(date: Date): Calendar {
        // Calendar.add carries into the year, so a date in December moves to January of the next
        // year. A day past the end of the next month is clamped to that month's last day, so day
        // 31 before a 30-day month becomes day 30.
        val localCalendar = Calendar.getInstance()
        localCalendar.time = date
        localCalendar.add(Calendar.MONTH, 1)
        return localCalendar
    }

    companion object {
        /**
         * The intent is built from the application context but is started from the context passed
         * in.
         */
        fun launch(mContext: Context): Unit =
                mContext.startActivity(Intent(mContext.applicationContext, CalculatorPOOActivity::class.java))
    }
}
