/*
 * Runs a calculator screen that takes a gestational week and day plus a measured value, checks
 * them, and hands them to the presenter. The presenter answers through showAvdResult and
 * showArticles. Each accepted entry becomes one point object that goes into both point lists. The
 * radio group picks which list the broken-line chart shows and which result group is visible. The
 * code "19" ties this screen to the presenter, its articles, the history list and
 * submitCalculatorTask.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd

import app.text.submitCalculatorTask
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.ui.smalltools.pulse.history.PulseHistoryListActivity
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.activity_calculator_avd.*

class AVDActivity : BaseMVPActivity<AVDPresenterImpl>(), AVDContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, AVDActivity::class.java))
        }
    }

    override fun getPresenter() = presenter
    // The JvmName is needed because a property named presenter would otherwise get a JVM getter
    // getPresenter() that clashes with the overridden getPresenter() above.
    @get:JvmName("lazyPresenter") private val presenter: AVDPresenterImpl by lazy {
        AVDPresenterImpl(this)
    }

    // Lazy because linearRecommend only exists once the layout has been set, so the first use must
    // come after that.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    // Starts at 4, the rbt1 mode; the radio listener switches between 4 and 5, and the chart and
    // updateGroupVisibility read this value.
    private var avdType = 4

    override fun getRightText(): CharSequence?
        = "历史计算"

    override fun getTitleText(): CharSequence?
        = "主动脉瓣直径"

    override fun getLayoutId(): Int = R.layout.activity_calculator_avd

    override fun initInjector() = Unit

    private fun updateGroupVisibility() {
        // Type 4 shows mGroup2 and hides mGroup3; any other type does the reverse.
        if (avdType == 4) {
            mGroup3.visibility = View.GONE
            mGroup2.visibility = View.VISIBLE
        } else {
            mGroup3.visibility = View.VISIBLE
            mGroup2.visibility = View.GONE
        }
    }

    override fun showAvdResult(been: PulseResultBeen) {
        tv11.text = been.measurementsValue.toString()
        tv22.text = been.getPercentileStr()
        tv33.text = been.getZValue();
    }

    override fun showAvdSaved(isSuccess: Boolean) = Unit

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
        articleController.setData(list)
    }


    // Both lists always hold the same points, since every accepted entry is added to each; only
    // the list handed to the chart changes.
    private val zPointList by lazy { mutableListOf<PointIm>() }
    private val pointList by lazy { mutableListOf<PointIm>() }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        mRadioGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rbt1 -> {
                    avdType = 4
                    mAVDBrokenLineView.pointList = pointList
                }
                R.id.rbt2 -> {
                    avdType = 5
                    mAVDBrokenLineView.pointList = zPointList
                }
            }
            // The chart gets the new type after its list is set, then the visible group is
            // switched to match.
            mAVDBrokenLineView.avdType = avdType
            updateGroupVisibility()
        }

        mButton.setOnClickListener {
            closeKeyBord(mEditText)
            // A new point is built on each click with the tool code and the avdType current at
            // that moment.
            RQPIPointBeen("19", avdType).apply {
                val week = edtWeek.text.toString()
                val day = edtDay.text.toString()

                try {
                    val w = week.toInt()
                    // Week must lie in 13..36 inclusive. Day has no range check, but a day that
                    // fails to parse also ends in the catch. For example, week 20 and day 3 give
                    // valueX = 3/7 + 20 ≈ 20.43.
                    if (13 <= w && 36 >= w) {
                        this.week = w
                        this.day = day.toInt()
                        valueX = this.day / 7.0f + w
                    } else {
                        ToastUtils.getInstance().show("请输入正确的孕周！")
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.getInstance().show("请输入正确的孕周！")
                    return@setOnClickListener
                }

                val value = mEditText.text.toString()
                try {
                    val v = value.toFloat()
                    // Accepts 0 to 7 inclusive, so 7.5 is rejected with the value toast.
                    if (v in 0.0f..7.0f) {
                        valueY = v
                    } else {
                        ToastUtils.getInstance().show("请输入正确的数值！")
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.getInstance().show("请输入正确的数值！")
                    return@setOnClickListener
                }

                // The point is appended after calculateAvd is called, whatever that returns.
                // Assigning the list again passes the grown list to the chart.
                presenter.calculateAvd(this, valueX, valueY)
                pointList.add(this)
                zPointList.add(this)
                when (avdType) {
                    4 -> {
                        mAVDBrokenLineView.pointList = pointList
                    }
                    5 -> {
                        mAVDBrokenLineView.pointList = zPointList
                    }
                }
            }

            // The early returns above skip this block, so the panels expand and the task is
            // submitted only for valid input.
            csResult.visibility = View.VISIBLE
            tvBrokenLine.text = "收起"
            // Left unselected so that the next tap on tvBrokenLine collapses the chart.
            tvBrokenLine.isSelected = false
            mAVDBrokenLineView.visibility = View.VISIBLE
            linearResult.visibility = View.VISIBLE
            linearRecommend.visibility = View.VISIBLE

            submitCalculatorTask("19", presenter)
        }

        tvBrokenLine.setOnClickListener {
            // An unselected toggle means expanded: a tap hides csResult and flips the state, and
            // the next tap shows it again.
            csResult.visibility = if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // Marked selected at start so that the first tap shows linearSource.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if (it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }

        // Starts unselected, so the first tap hides csInterpretation.
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        ivExplain.setOnClickListener {
            CheckBigPictureDialog().show(supportFragmentManager, listOf(ImaBeen("", R.mipmap.exp_avd)), 0)
        }

        tvFindError.setOnClickListener {
            FindErrorActivity.start(
                this,
                "主动脉瓣直径",
                null,
                9998
            )
        }

        // Articles are requested once, when the view is set up.
        presenter.loadArticles("19")
    }

    // The right-hand title action opens the history list for tool code "19".
    override fun getRightClickListener(): View.OnClickListener?
        = View.OnClickListener { PulseHistoryListActivity.start(this, "19") }
}
