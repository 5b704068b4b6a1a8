/*
 * Screen of a due-date calculator where the user picks the first day of the last period in a
 * date-only picker and an average cycle of 26 to 35 days in an options picker, each kept in a
 * nullable field until chosen. Tapping the calculate card hands both values to the presenter,
 * whose result comes back through showResult. showResult refills three lines (due date, pregnancy
 * week, days left) with the numbers tinted in the primary color. Both pickers are built lazily on
 * first tap and styled as full-width bottom sheets.
 */
package com.eldatro.riskconsult.ui.smalltools.edc

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AverageMenstruationBeen
import com.eldatro.riskconsult.entity.commont.EDCCalculatorBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import kotlinx.android.synthetic.main.calculator_edc.*

import java.util.Date

class CalculatorEDCActivity :
        BaseMVPActivity<CalculatorEDCPresenterImpl>(),
        CalculatorEDCContract.View{

    /**
     * Set only by the date picker's callback. The calculate click refuses to go on while it is
     * null.
     */
    private var lastMenstruationDate:String?=null//最后一次月经
    /**
     * Set only by the options picker, so it is one of 26 to 35. While null it also blocks the
     * calculation.
     */
    @get:JvmName("lazyCycleLength") private var cycleLength:Int?=null//月经周期
    override fun getPresenter() = presenter
    /**
     * Built on first use with this activity as its view, and returned by getPresenter above.
     */
    @get:JvmName("lazyPresenter") private val presenter: CalculatorEDCPresenterImpl by lazy { CalculatorEDCPresenterImpl(this) }
    /**
     * Created on the first tap of the last-period field and then reused, so reopening it keeps the
     * previous selection.
     */
    private val lastTimeDialog:Dialog by lazy {
        createLastTimeDialog()
    }
    private val averageTimeDialog:Dialog by lazy {
        createAverageTimeDialog()
    }

    /**
     * The same request object is submitted on every successful calculate click.
     */
    private val taskParams: RQCalculatorTaskBeen by lazy {
        RQCalculatorTaskBeen("1")
    }

    /**
     * 创建平均月经周期弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun createAverageTimeDialog():Dialog{
        //月经周期数据
        val dataList = ArrayList<AverageMenstruationBeen>()

        // The listener indexes dataList by the selected position, so the list order must match
        // what was passed to setPicker. The value is shown with the 天 suffix and stored as an Int.
        val averageTimeOption = OptionsPickerBuilder(this, object :OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                tvAverageMenstruation.text= "${dataList[options1].contentStr}天"
                cycleLength=dataList[options1].contentStr.toInt()
            }
        }).isDialog(true).setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary)).build<AverageMenstruationBeen>().apply {
            //布局设置
            dialog.window!!.setLayout(-1, -2)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // sits at the bottom. It dims the screen behind by half and uses the bottom slide
            // animation style.
            val params = dialog.window!!.attributes
            params.gravity = Gravity.BOTTOM//底部放置
            params.dimAmount = 0.5f
            dialog.window!!.attributes = params
            dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
            //弹框布局设置--保证对话框占满屏幕
            val oLayoutParams = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
            // Zero side margins let the picker content fill the dialog's width.
            oLayoutParams.leftMargin = 0
            oLayoutParams.rightMargin = 0
            dialogContainerLayout.layoutParams = oLayoutParams
        }

        //数据内容处理
        for (i in 26..35){
            // Ten entries from 26 to 35, so picker position 0 means 26 days. The list is filled
            // after the builder because the listener only reads it when a choice is made.
            dataList.add(AverageMenstruationBeen(i))
        }

        //设置数据
        averageTimeOption.setPicker(dataList)

        return averageTimeOption.dialog
    }

    /**
     * 创建选择时间弹窗
     */
    private fun createLastTimeDialog():Dialog{

        // The boolean array shows year, month and day and hides hour, minute and second. The
        // chosen date is both displayed and stored through the same TimeUtils.formatTime call.
        val lastTime = TimePickerBuilder(this, object :OnTimeSelectListener{
            override fun onTimeSelect(date: Date?, v: View?) {
                tvLastMenstruation.text=TimeUtils.formatTime(date!!.time)
                lastMenstruationDate=TimeUtils.formatTime(date.time)
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false)).isDialog(true).setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary)).build()
        // Same bottom-sheet layout as the cycle picker.
        lastTime.dialog.window!!.setLayout(-1,-2)
        val params = lastTime.dialog.window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.dimAmount=0.5f
        lastTime.dialog.window!!.attributes = params
        lastTime.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val oLayoutParams = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
        oLayoutParams.leftMargin = 0
        oLayoutParams.rightMargin = 0
        lastTime.dialogContainerLayout.layoutParams = oLayoutParams
        return lastTime.dialog
    }

    /**
     * 显示预产期
     */
    fun showDueDate(year:String,month:String,day:String){
        //内容
        val dueDateBuilder=SpannableStringBuilder().apply {
            // Produces 您的预产期是{year}年{month}月{day}日 with each number colored.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the text appended after
            // it.
            append("您的预产期是")
            append(year, ForegroundColorSpan(ContextCompat.getColor(this@CalculatorEDCActivity,R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("年")
            append(month, ForegroundColorSpan(ContextCompat.getColor(this@CalculatorEDCActivity,R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("月")
            append(day, ForegroundColorSpan(ContextCompat.getColor(this@CalculatorEDCActivity,R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("日")
        }
        tvYear.text=dueDateBuilder
    }

    /**
     * 当前孕周
     */
    fun showPregnancyWeek(week:String){
        //内容
        val ppWeekBuilder=SpannableStringBuilder().apply {
            // Same pattern as the due date, with only the week number colored.
            append("您现在正处于孕期的第")
            append(week,ForegroundColorSpan(ContextCompat.getColor(this@CalculatorEDCActivity,R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("周")
        }
        tvWeek.text=ppWeekBuilder
    }

    /**
     * 距宝宝出生
     */
    fun showDaysUntilBirth(days:Int){
        //内容
        val daysBuilder=SpannableStringBuilder().apply {
            // Days are converted to text, so a negative value from the model shows with its minus
            // sign.
            append("距宝宝出生还有")
            append(days.toString(),ForegroundColorSpan(ContextCompat.getColor(this@CalculatorEDCActivity,R.color.colorPrimary)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("天")
        }
        tvDay.text=daysBuilder
    }

    override fun initInjector() {

    }

    override fun getLayoutId(): Int
        = R.layout.calculator_edc

    override fun getTitleText(): CharSequence?
        = "小工具"

    override fun getRightText(): CharSequence?
        = "纠错"

    override fun getRightClickListener(): View.OnClickListener?
        = object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the error-report screen, labelled with this tool's name.
                FindErrorActivity.start(this@CalculatorEDCActivity,"预产期计算器",null, 9998)
            }
        }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        //初始化
        showDueDate("2019","01","01")
        showPregnancyWeek("0")
        showDaysUntilBirth(0)

        tvLastMenstruation.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                lastTimeDialog.show()
            }
        })

        tvAverageMenstruation.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                averageTimeDialog.show()
            }
        })

        cardCalculation.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The date is checked first, so with nothing chosen only the date prompt appears.
                // With both set, the due-date request and the task submission start one after the
                // other, and the submission does not wait for the result.
                if (lastMenstruationDate!=null){
                    if (cycleLength!=null){
                        presenter.requestDueDate(lastMenstruationDate!!,cycleLength!!)
                        presenter.submitTask(taskParams)
                    }else ToastUtils.getInstance().show("请月经周期")
                }else ToastUtils.getInstance().show("请选择最后一次月经")
            }
        })

    }

    override fun showResult(been: EDCCalculatorBeen) {
        // The month arrives already converted to 1-based, and day2 holds the days left.
        showDueDate(been.year,been.moth,been.day)
        showPregnancyWeek(been.week.toString())
        showDaysUntilBirth(been.day2)
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {

    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,
                    CalculatorEDCActivity::class.java))
        }
    }
}
