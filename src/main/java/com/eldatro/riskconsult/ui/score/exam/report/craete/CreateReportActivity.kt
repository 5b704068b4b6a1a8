/*
 * Shows an exam report for one group code: summary figures, a progress ring and two line charts
 * that load more pages on demand. initView reads the group code, makes the status bar transparent,
 * fades the header in as the page scrolls, and points each chart's load-more callback at the
 * presenter before asking for the report info and the first page of each chart. Results come back
 * through the three show methods. Each chart keeps its own page counter and its own list, which
 * grows with every page.
 */
package com.eldatro.riskconsult.ui.score.exam.report.craete

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewTreeObserver

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.StatusBarUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.score.exam.entity.CreateReportInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen2
import com.eldatro.riskconsult.widget.ExamReportNestedScrollView
import com.eldatro.riskconsult.widget.brokenline.BrokenLineDataIm
import com.eldatro.riskconsult.widget.brokenline.BrokenLineView

import kotlinx.android.synthetic.main.activity_create_report.*

class CreateReportActivity : BaseMVPActivity<CreateReportPresenterImpl>()
    ,CreateReportContract.View {
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { CreateReportPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.activity_create_report

    companion object{
        /**
         * The group code travels under the key "groupCode", the same key initView reads it back
         * from.
         */
        fun start(context:Context,groupCode:String){
            context.startActivity(Intent(context.applicationContext,CreateReportActivity::class.java).apply {
                putExtra("groupCode",groupCode)
            })
        }
    }

    // Set in initView before any request is made, so the load-more callbacks can always read it.
    private lateinit var groupCode:String

    override fun onRetry() {

    }


    // Holds the next page to request. It starts at 1 and goes up by one each time a page arrives,
    // so a load-more call asks for the page after the last one received.
    private var surpassPage = 1
    private var rankPage = 1
    private val dataListSurpassTrend by lazy { ArrayList<BrokenLineDataIm>() }
    private val dataListRankTrend by lazy { ArrayList<BrokenLineDataIm>() }
    // Page 1 replaces whatever the list held. Later pages are appended. haveMore is true only when
    // a full page of 20 arrives, the page size the model asks for: 20 records means there may be
    // more, 7 means the end.
    override fun showSurpassTrend(result: List<SurpassTrendBeen>) {
        if (surpassPage == 1)  dataListSurpassTrend.clear()
        surpassPage++
        dataListSurpassTrend.addAll(result)
        mBrokenLineView1.dataList = dataListSurpassTrend
        mBrokenLineView1.haveMore = result.size == 20
    }

    // Same paging rule as showSurpassTrend, for the second chart.
    override fun showRankTrend(result: List<SurpassTrendBeen2>) {
        if (rankPage == 1)  dataListRankTrend.clear()
        rankPage++
        dataListRankTrend.addAll(result)
        mBrokenLineView2.dataList = dataListRankTrend
        mBrokenLineView2.haveMore = result.size == 20
    }

    override fun showReportInfo(result: CreateReportInfoBeen) {
        tvTitle?.text = result.title
        // The regex drops a fraction made only of zeros, so a value printed as 85.0 shows as 85,
        // while 85.5 stays as it is.
        mCircleProgressView.textBottom = "超过圈内"+result.beatPercent.toString().replace("\\.0+$".toRegex(), "")+"%的人"
        mCircleProgressView.currentProgress = result.rightPercent
        // The number is drawn at 24 dip, with its label on the next line at the view's normal
        // size.
        tvAllNum.text = SpannableStringBuilder().append(result.allNum.toString(),AbsoluteSizeSpan(24,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("\n总题数")
        tvRightNum.text = SpannableStringBuilder().append(result.rightNum.toString(),AbsoluteSizeSpan(24,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("\n正确题数")
        // avgTime is divided by 60 and printed with two decimals. 120 gives "2.00", which the
        // regex trims to "2". 90 gives "1.50", which stays, because the fraction is not all zeros.
        tvTime.text = SpannableStringBuilder().append(String.format("%.2f",result.avgTime/60f).replace("\\.0+$".toRegex(), ""),AbsoluteSizeSpan(24,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("\n平均用时(分)")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        groupCode = intent.getStringExtra("groupCode")
        StatusBarUtil.setContentFitsSystemWindows(this, false)
        StatusBarUtil.setTransparentStatusBar(this)
        viewStatus.layoutParams = viewStatus.layoutParams.apply {
            height = StatusBarUtil.getStatusBarHeight(this@CreateReportActivity)
        }
        // Waits for the first layout so bgView.height is known. The listener then removes itself,
        // so limitHeight is worked out only once.
        bgView.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                bgView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val limitHeight = bgView.height - 200
                mScrollView.scrollListener = (object :ExamReportNestedScrollView.ScrollViewListener{
                    // Fades the status bar and title background in while scrolling up to limitHeight
                    override fun onScrollChanged4(view: ExamReportNestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                        // Both views share one alpha rule: clear at y ≤ 0, solid at y ≥
                        // limitHeight, and in between 255 times y/limitHeight. With limitHeight
                        // 400 and y 100, the alpha is 63.
                        if (y <= 0)  viewStatus.setBackgroundColor(Color.argb(0,117,161,243))
                        else if (y !in 1 until limitHeight)  viewStatus.setBackgroundColor(Color.argb(255,117,161,243))
                        else  viewStatus.setBackgroundColor(Color.argb((255*(y.toFloat()/limitHeight)).toInt(),117,161,243))
                        if (y <= 0)  titleBg.setBackgroundColor(Color.argb(0,117,161,243))
                        else if (y !in 1 until limitHeight)  titleBg.setBackgroundColor(Color.argb(255,117,161,243))
                        else  titleBg.setBackgroundColor(Color.argb((255*(y.toFloat()/limitHeight)).toInt(),117,161,243))
                    }
                })
            }
        })

        mDoubleWaveView.startAnimation()
        // surpassPage already points past the last page received, so this asks for the next one.
        mBrokenLineView1.scrollListener = (object :BrokenLineView.OnScrollListener{
            override fun onLoadMore() {
                mPresenter.loadSurpassTrend(groupCode,surpassPage)
            }
        })
        mBrokenLineView2.scrollListener = (object :BrokenLineView.OnScrollListener{
            override fun onLoadMore() {
                mPresenter.loadRankTrend(groupCode,rankPage)
            }
        })

        // Opens a hint dialog that explains the rank trend chart, with a single confirm button.
        ivQuestionMark.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                LogUtils.e("111111","DEV")
                HintDialog.Builder(this@CreateReportActivity, R.layout.dialog_hint2)
                    .setTitle("排名趋势显示您当前考试成绩超过人数的百分比，直观展示您的排名变化情况。").setLeftButton("确定")
                    .show(supportFragmentManager)
            }

        })

        // The three requests go out separately, and their results may reach the show methods in
        // any order.
        showLoading()
        mPresenter.loadReportInfo(groupCode)
        mPresenter.loadSurpassTrend(groupCode,surpassPage)
        mPresenter.loadRankTrend(groupCode,rankPage)
    }
}
