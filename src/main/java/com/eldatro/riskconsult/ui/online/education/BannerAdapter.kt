/*
 * Builds one ViewPager page per exam paper, choosing a layout from the paper's stage and filling
 * the shared title, group, duration, time-range and score fields through bindCommonViews. Taps on
 * a page's buttons are forwarded to the constructor callbacks together with the paper and its page
 * position. For stage 2 pages whose start is still ahead, an RxJava one-second countdown writes
 * the remaining time into the page and calls onRefreshListData on its last tick. The countdown's
 * Disposable is kept in the page view's tag so that destroyItem can stop it when the pager
 * discards the page.
 */
package com.eldatro.riskconsult.ui.online.education

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.viewpager.widget.PagerAdapter
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Each (ExamPaperBeen, Int) callback receives the bound paper and its page position; the adapter
 * only forwards taps and does no exam logic itself.
 */
class BannerAdapter(
    private val mContext: Context,
    private val dataList: MutableList<ExamPaperBeen>,
    private val onExam: (ExamPaperBeen, Int) -> Unit,
    private val onLearnData: (ExamPaperBeen, Int) -> Unit,
    private val onMemberManager: (ExamPaperBeen, Int) -> Unit,
    private val onReview: (ExamPaperBeen, Int) -> Unit,
    private val onCheckExamInfo: (ExamPaperBeen, Int) -> Unit,
    private val onRefreshListData: () -> Unit
) : PagerAdapter() {

    /**
     * Lazy, so the inflater is taken from mContext on the first instantiateItem call rather than
     * at construction.
     */
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page View itself as the key object, so identity with the
        // view is the match.
        return view == `object`
    }

    /**
     * Only stage 2 pages with a future start store a Disposable in their tag; for every other page
     * the safe cast yields null and nothing is disposed. Disposing before removal stops the
     * interval from updating a detached view and from firing onRefreshListData after the page is
     * gone.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        ((`object` as View).tag as? Disposable)?.dispose()
        container.removeView(`object` as View)
    }

    /**
     * dataList is mutable and shared with the caller; after changing it, the caller must call
     * notifyDataSetChanged so the pager re-reads this count.
     */
    override fun getCount(): Int = dataList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val been = dataList[position]
        LogUtils.e("position->$position", "BannerAdapter")

        // stage picks the layout: 0, 1, 2 and 3 each have their own page, and any other stage
        // value throws IndexOutOfBoundsException.
        val view: View = when (been.stage) {
            0 -> {
                mInflater.inflate(R.layout.item_exam_opening_soon, null).apply {//考试即将开放
                    bindCommonViews(this, been)
                    val tvMember = findViewById<TextView>(R.id.tvMember)
                    // Papers with identity 1 get no member-management button.
                    tvMember.isGone = been.identity == 1
                    val tvBottomRight = findViewById<TextView>(R.id.tvBottomRight)
                    val tvStatus = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvStatus)
                    // Status 1 and the default branch both open the exam through onExam and differ
                    // only in the status label; status 2 switches the right button to
                    // onCheckExamInfo.
                    when (been.status) {
                        1 -> {
                            tvBottomRight.text = "进入考试"
                            tvStatus.text = "考试中"
                            tvStatus.setTextColor(Color.parseColor("#F27575"))
                            tvBottomRight.setOnClickListener { onExam(been, position) }
                        }
                        2 -> {
                            tvBottomRight.text = "查看排名"
                            tvStatus.text = "已完成"
                            tvStatus.setTextColor(Color.parseColor("#999999"))
                            tvBottomRight.setOnClickListener { onCheckExamInfo(been, position) }
                        }
                        else -> {
                            tvBottomRight.text = "进入考试"
                            tvStatus.text = "即将截止"
                            tvStatus.setTextColor(Color.parseColor("#F27575"))
                            tvBottomRight.setOnClickListener { onExam(been, position) }
                        }
                    }
                    tvMember.setOnClickListener { onMemberManager(been, position) }
                    findViewById<TextView>(R.id.tvBottomLeft).setOnClickListener {
                        onLearnData(been, position)
                    }
                }
            }
            1 -> {
                mInflater.inflate(R.layout.item_exam_now, null).apply {//正在进行
                    bindCommonViews(this, been)
                    val tvMember = findViewById<TextView>(R.id.tvMember)
                    tvMember.isGone = been.identity == 1
                    val tvBottomRight = findViewById<TextView>(R.id.tvBottomRight)
                    val tvStatus = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvStatus)
                    // Same status mapping as stage 0, except that the default branch shows a green
                    // in-progress label.
                    when (been.status) {
                        1 -> {
                            tvBottomRight.text = "进入考试"
                            tvStatus.text = "考试中"
                            tvStatus.setTextColor(Color.parseColor("#F27575"))
                            tvBottomRight.setOnClickListener { onExam(been, position) }
                        }
                        2 -> {
                            tvBottomRight.text = "查看排名"
                            tvStatus.text = "已完成"
                            tvStatus.setTextColor(Color.parseColor("#999999"))
                            tvBottomRight.setOnClickListener { onCheckExamInfo(been, position) }
                        }
                        else -> {
                            tvBottomRight.text = "进入考试"
                            tvStatus.text = "正在进行"
                            tvStatus.setTextColor(Color.parseColor("#74C88C"))
                            tvBottomRight.setOnClickListener { onExam(been, position) }
                        }
                    }
                    tvMember.setOnClickListener {
                        onMemberManager(been, position)
                    }
                    findViewById<TextView>(R.id.tvBottomLeft).setOnClickListener {
                        onLearnData(been, position)
                    }
                }
            }
            2 -> {
                mInflater.inflate(R.layout.item_exam_future, null).apply {//未来考试
                    bindCommonViews(this, been)
                    val tvMember = findViewById<TextView>(R.id.tvMember)
                    tvMember.isGone = been.identity == 1
                    tvMember.isGone = been.identity == 1
                    tvMember.setOnClickListener {
                        onMemberManager(been, position)
                    }
                    // The stage 2 layout has a single bottom button, tvBottom, which opens
                    // learning data.
                    findViewById<TextView>(R.id.tvBottom).setOnClickListener {
                        onLearnData(been, position)
                    }
                    val tvBottomRight = findViewById<TextView>(R.id.tvBottomRight)
                    // Seconds until the start, truncated by integer division; when the start is
                    // less than one second away or already past, no countdown runs and the right
                    // button keeps its layout text.
                    val time = ((been.startTime.toLong() - System.currentTimeMillis()) / 1000)
                    if (time > 0) {
                        // 开考倒计时，最后一秒时刷新列表
                        tag = Observable.interval(0, 1, TimeUnit.SECONDS)
                            .take(time)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                // interval(0, 1s).take(time) emits 0 through time - 1, so the last
                                // emission refreshes the list instead of showing 00:00:01. With
                                // time 1, the very first tick refreshes.
                                if (it == time - 1) {
                                    onRefreshListData()
                                    return@Consumer
                                }
                                // Example: time 3725 at tick 0 gives sum 3725, hour 1, minute 62 -
                                // 60 = 2, second 3725 - 3600 - 120 = 5, shown as 01:02:05.
                                val sum = time - it
                                val hour = sum / 60 / 60
                                val minute = sum / 60 - hour * 60
                                val second = sum - hour * 60 * 60 - minute * 60
                                tvBottomRight.text = buildString {
                                    // Each part is zero-padded to two digits; hours above 99
                                    // simply print more digits.
                                    append(if (hour > 9) hour.toString() else "0$hour")
                                    append(":")
                                    append(if (minute > 9) minute.toString() else "0$minute")
                                    append(":")
                                    append(if (second > 9) second.toString() else "0$second")
                                }
                            })
                    }
                }
            }
            3 -> {
                mInflater.inflate(R.layout.item_exam_over, null).apply {//考试结束
                    bindCommonViews(this, been)
                    val tvMember = findViewById<TextView>(R.id.tvMember)
                    tvMember.isGone = been.identity == 1
                    val tvStatus = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvStatus)
                    val tvRank = findViewById<TextView>(com.obrivex.riskconsult.R.id.tvRank)
                    val ivRank = findViewById<ImageView>(R.id.ivRank)
                    // Only status 2 shows the rank; a status outside 0, 1 and 2 leaves the
                    // visibilities as inflated.
                    when (been.status) {
                        0 -> {
                            tvStatus.text = "未完成"
                            tvStatus.visibility = View.VISIBLE

                            tvRank.visibility = View.GONE
                            ivRank.visibility = View.GONE
                        }
                        1 -> {
                            tvStatus.text = "进行中"
                            tvStatus.visibility = View.VISIBLE

                            tvRank.visibility = View.GONE
                            ivRank.visibility = View.GONE
                        }
                        2 -> {
                            tvStatus.text = ""
                            tvStatus.visibility = View.GONE

                            tvRank.visibility = View.VISIBLE
                            ivRank.visibility = View.VISIBLE
                        }
                    }

                    // The rank text is filled for every status but is seen only when status 2 made
                    // it visible.
                    tvRank.text = buildString {
                        append("排名\n")
                        append(been.rank)
                    }

                    tvMember.setOnClickListener {
                        onMemberManager(been, position)
                    }
                    findViewById<TextView>(R.id.tvBottomLeft).setOnClickListener {
                        onLearnData(been, position)
                    }
                    // On a finished exam the right button opens the review instead of the exam.
                    findViewById<TextView>(R.id.tvBottomRight).setOnClickListener {
                        onReview(been, position)
                    }
                }
            }
            else -> throw IndexOutOfBoundsException()
        }
        // The page must be added to the container here, because the returned view is also the key
        // that isViewFromObject and destroyItem receive.
        container.addView(view)
        return view
    }

    @SuppressLint("SetTextI18n")
    private fun bindCommonViews(v: View, been: ExamPaperBeen) {
        v.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvTitle).text = been.title
        v.findViewById<TextView>(R.id.tvGroup).text = "${been.subTitle}   ${been.groupName}"
        v.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvContent).text = "考试时长：${been.duration}分钟"
        // startTime and endTime are treated as epoch milliseconds and shown as a range such as
        // 2024.01.05 09:00 ~ 2024.01.05 10:30.
        v.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvTime).text = "${TimeUtils.formatTime(been.startTime.toLong(), "yyyy.MM.dd HH:mm")} ~ ${
            TimeUtils.formatTime(
                been.endTime.toLong(),
                "yyyy.MM.dd HH:mm"
            )
        }"
        v.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvScore).text = "试题信息：共${been.quNum}题，满分${been.fullScore}分"
    }
}
