/*
 * Shows a month of credit-score details: initView asks the presenter to load data for today's
 * date, and the presenter passes the day items back through showScoreItems into the ruler widget.
 * Picking an item on the ruler fills in the day's score, its date and its task list. The title
 * bar's right text shows the chosen year and month. Tapping it opens a year-and-month picker,
 * which updates year and moth and reloads through the same presenter call. The task list and its
 * adapter share one mutable list, which showScore clears and fills again.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.FinishTaskAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.FinishTaskBeen
import com.eldatro.riskconsult.entity.commont.ScoreItemBeen
import com.eldatro.riskconsult.mvp.contract.ScoreDetailsContract
import com.eldatro.riskconsult.mvp.presenter.ScoreDetailsPresenterImpl
import com.eldatro.riskconsult.ui.score.mall.covertrecord.CovertRecordActivity
import com.eldatro.riskconsult.widget.rule.RuleBeenIm
import com.eldatro.riskconsult.widget.rule.RuleView
import kotlinx.android.synthetic.main.activity_score_details.*
import java.text.SimpleDateFormat
import java.util.Calendar

class ScoreDetailsActivity : BaseMVPActivity<ScoreDetailsPresenterImpl>(), ScoreDetailsContract.View {

    override fun initListener() {}

    override fun getLayoutId(): Int
        = R.layout.activity_score_details
    override fun getRightText(): CharSequence?
        = "兑换记录"
    override fun getTitleText(): CharSequence?
        = "学分明细"

    override fun getRightClickListener(): View.OnClickListener? {
        return object :View.OnClickListener{
            override fun onClick(v: View?) {
                CovertRecordActivity.start(this@ScoreDetailsActivity)
            }
        }
    }

    /**
     * Lazy, so the presenter is created on its first use through getPresenter and then reused.
     */
    private val mPresenter by lazy { ScoreDetailsPresenterImpl(this) }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, ScoreDetailsActivity::class.java))
        }
    }

    /**
     * Calendar.MONTH counts from 0, so moth adds 1 to get a month from 1 to 12: March gives 2 + 1
     * = 3.
     */
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    private var moth = Calendar.getInstance().get(Calendar.MONTH)+1
    private var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /**
     * This list is the adapter's data; showScore changes it in place, so the adapter must keep
     * this same instance.
     */
    private val dataList by lazy { arrayListOf<FinishTaskBeen>() }
    private val adapter by lazy {
        FinishTaskAdapter(
            this,
            dataList
        )
    }

    override fun getPresenter(): ScoreDetailsPresenterImpl {
        return mPresenter
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both scroll checks return false, so the RecyclerView does not scroll by touch in either
        // direction.
        mRecyclerView.layoutManager = object :LinearLayoutManager(this@ScoreDetailsActivity,
            RecyclerView.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        mRecyclerView.adapter = adapter
        // Only selected items that are ScoreItemBeen are shown; any other RuleBeenIm is ignored.
        mRuleView.setScrollListener(object :RuleView.OnScrollListener{
            override fun onItemSelected(view: RuleView, data: RuleBeenIm) {
                if (data is ScoreItemBeen){
                    showScore(data)
                }
            }
        })

        getRightTextView()?.apply {
            // The month is padded to two digits, so 3 shows as 03 and 11 stays 11. This matches
            // the yyyy年MM月 format used after a picker selection.
            text = "${year}年${if (moth<=9){"0$moth"}else{moth}}月"
        }

        getRightTextView()?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startTime.show()
            }
        })


        // The first load uses the current year, month and day.
        getPresenter().loadScoreDetails(year,moth,day)
    }

    private fun showScore(been: ScoreItemBeen) {
        tvTodayScore.text = been.score.toString()
        // localDate is converted with toLong() and formatted as epoch milliseconds, so it must
        // hold a number.
        tvTime.text = SimpleDateFormat("yyyy.MM.dd").format(been.localDate.toLong())
        // The list is cleared before filling, so a null taskList leaves an empty list instead of
        // the previous day's tasks.
        dataList.clear()
        if (been.taskList!=null){
            dataList.addAll(been.taskList!!)
        }
        // The whole list is replaced, so the adapter is told that every row changed.
        adapter.notifyDataSetChanged()
    }


    /**
     * GONE rather than INVISIBLE, so the hidden hint takes up no layout space.
     */
    override fun setEmptyState(visible: Boolean) {
        if (visible){
            ivHint2.visibility = View.VISIBLE
        }else{
            ivHint2.visibility = View.GONE
        }
    }
    override fun showScoreItems(result: List<ScoreItemBeen>) {
        // The ruler gets every item; a selection comes back through the scroll listener set in
        // initView.
        mRuleView.setData(result)
    }

    /**
     * Built lazily on the first tap and then reused, so later taps show the same dialog. setType
     * turns on only the year and month wheels.
     */
    private val startTime by lazy {
        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (date!=null){
                getRightTextView()?.text = TimeUtils.formatTime(date.time, "yyyy年MM月")
                // clear() and then setting the time leaves only the picked date's fields, from
                // which year and month are read back.
                val calendar = Calendar.getInstance()
                calendar.clear()
                calendar.time = date
                year = calendar.get(Calendar.YEAR)
                moth = calendar.get(Calendar.MONTH)+1
                // Reloads with the new year and month, but day keeps the value set when the
                // activity was created.
                getPresenter().loadScoreDetails(year,moth,day)
            }
        })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(this, R.color.color_333333))
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_333333))
            .setSubmitText("完成")
            .setContentTextSize(17)
            .setTitleText("请选择")
        // The selectable range runs from January of a fixed start year up to December of the
        // current year.
        val startCalendar = Calendar.getInstance()
        startCalendar.set(Calendar.YEAR, 2019)
        startCalendar.set(Calendar.MONTH, 0)
        val endCalendar = Calendar.getInstance()
        endCalendar.set(Calendar.MONTH, 11)
        // setDate opens the picker at the current month.
        pvTime .setRangDate(startCalendar, endCalendar)//起始终止年月日设定
            .setDate(Calendar.getInstance())
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build().apply {
                //竖屏，宽度占满屏幕，高度和dialog一致
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The window attributes are read, changed and then written back at the next step;
                // without that write-back, the bottom gravity and the 0.5 dim would not take
                // effect.
                val windowParams = dialog.window!!.attributes
                //设置窗口的位置
                windowParams.gravity = Gravity.BOTTOM
                //设置窗口背景的透明度（1代表不透明）
                windowParams.dimAmount = 0.5f
                dialog.window!!.attributes = windowParams
                // Uses a window animation style for a dialog placed at the bottom.
                dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
                //获取当前添加的自定义布局，这里是显示在dialog中的，所以获取的是dialog容器（也是个FrameLayout）
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                ).apply {
                    leftMargin = 0
                    rightMargin = 0

                }
                // Stretches the picker's container to full width and pins it to the bottom of the
                // dialog.
                dialogContainerLayout.layoutParams = params
            }
    }

}
