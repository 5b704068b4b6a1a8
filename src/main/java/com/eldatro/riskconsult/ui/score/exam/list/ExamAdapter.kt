/*
 * Binds a mixed list of exam rows to their row layouts: each item's stage picks a layout through
 * getItemViewType, and bindData branches on that same layout id. Exam rows fill their shared text
 * through fillCommonInfo and then wire per-stage buttons. User actions are not handled here; each
 * is passed, with the item and its adapter position, to a callback given to the constructor. Rows
 * of the future layout run a once-a-second countdown to the start time. Each timer is held both in
 * compositeDisposable and as a tag on its button, and when a countdown ends it asks the owner to
 * reload the list through onRefreshListData.
 */
package com.eldatro.riskconsult.ui.score.exam.list

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Each click callback receives the bound item and the position captured when the row was bound;
 * onRefreshListData takes no arguments and is only called when a countdown reaches its end.
 */
class ExamAdapter(
    context: Context,
    dataList: MutableList<ExamPaperBeen>,
    private val onExam:(ExamPaperBeen, Int)->Unit,
    private val onLearnData:(ExamPaperBeen, Int)->Unit,
    private val onMemberManager:(ExamPaperBeen, Int)->Unit,
    private val onReview:(ExamPaperBeen, Int)->Unit,
    private val onCheckExamInfo:(ExamPaperBeen, Int)->Unit,
    private val onRefreshListData:()->Unit
) : CommonAdapter<ExamPaperBeen>(context, dataList) {

    /**
     * Holds every countdown subscription together so the owner can stop them all with one dispose
     * or clear call; it is public so code outside the adapter can do that.
     */
    val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Every exam row calls fillCommonInfo first and then wires its buttons; title rows set only
     * tvTitle, its color and its margins.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]

        when (getItemViewType(position)) {
            R.layout.item_exam_now -> {
                fillCommonInfo(holder, been, position)
                val tvMember = holder.getView<TextView>(R.id.tvMember)
                // An identity of 1 hides the member button and any other value shows it; the
                // visibility is set on every bind, so a recycled row never keeps the previous
                // item's state.
                tvMember.visibility = if (been.identity == 1) View.GONE else View.VISIBLE
                val tvBottomRight = holder.getView<TextView>(R.id.tvBottomRight)
                val tvStatus = holder.getView<TextView>(R.id.tvStatus)
                // Status 2 routes the right button to onCheckExamInfo, and every other status,
                // including 1, routes it to onExam. setOnClickListener replaces the listener on
                // each bind, so an old item's click does not survive recycling.
                when(been.status){
                    1 -> {
                        //考试中
                        tvBottomRight.text = "进入考试"
                        tvStatus.text = "考试中"
                        tvStatus.setTextColor(Color.parseColor("#F27575"))
                        tvBottomRight.setOnClickListener { onExam.invoke(been,position) }
                    }
                    2 -> {
                        //已完成
                        tvBottomRight.text = "查看排名"
                        tvStatus.text = "已完成"
                        tvStatus.setTextColor(Color.parseColor("#999999"))
                        tvBottomRight.setOnClickListener { onCheckExamInfo.invoke(been,position) }
                    }
                    else -> {
                        //正在进行中
                        tvBottomRight.text = "进入考试"
                        tvStatus.text = "正在进行"
                        tvStatus.setTextColor(Color.parseColor("#74C88C"))
                        tvBottomRight.setOnClickListener { onExam.invoke(been,position) }
                    }
                }
                tvMember.setOnClickListener { onMemberManager.invoke(been,position) }
                val tvBottomLeft = holder.getView<TextView>(R.id.tvBottomLeft)
                tvBottomLeft.setOnClickListener { onLearnData.invoke(been,position) }
            }
            R.layout.item_exam_opening_soon -> {
                fillCommonInfo(holder, been, position)
                val tvMember = holder.getView<TextView>(R.id.tvMember)
                tvMember.visibility = if (been.identity == 1) View.GONE else View.VISIBLE
                val tvBottomRight = holder.getView<TextView>(R.id.tvBottomRight)
                val tvStatus = holder.getView<TextView>(R.id.tvStatus)
                // Routing is the same as in the in-progress layout; only the fallback status label
                // and its color differ.
                when(been.status){
                    1 -> {
                        //考试中
                        tvBottomRight.text = "进入考试"
                        tvStatus.text = "考试中"
                        tvStatus.setTextColor(Color.parseColor("#F27575"))
                        tvBottomRight.setOnClickListener { onExam.invoke(been,position) }
                    }
                    2 -> {
                        //已完成
                        tvBottomRight.text = "查看排名"
                        tvStatus.text = "已完成"
                        tvStatus.setTextColor(Color.parseColor("#999999"))
                        tvBottomRight.setOnClickListener { onCheckExamInfo.invoke(been,position) }
                    }
                    else -> {
                        tvBottomRight.text = "进入考试"
                        tvStatus.text = "即将截止"
                        tvStatus.setTextColor(Color.parseColor("#F27575"))
                        tvBottomRight.setOnClickListener { onExam.invoke(been,position) }
                    }
                }
                tvMember.setOnClickListener { onMemberManager.invoke(been,position) }
                val tvBottomLeft = holder.getView<TextView>(R.id.tvBottomLeft)
                tvBottomLeft.setOnClickListener { onLearnData.invoke(been,position) }
            }
            R.layout.item_exam_future -> {
                fillCommonInfo(holder, been, position)
                val tvMember = holder.getView<TextView>(R.id.tvMember)
                tvMember.visibility = if (been.identity == 1) View.GONE else View.VISIBLE
                tvMember.setOnClickListener { onMemberManager.invoke(been,position) }
                val tvBottomLeft = holder.getView<TextView>(R.id.tvBottomLeft)
                tvBottomLeft.setOnClickListener { onLearnData.invoke(been,position) }
                val tvBottomRight = holder.getView<TextView>(R.id.tvBottomRight)
                (tvBottomRight.getTag(R.id.tvBottomRight) as? Disposable)?.let { compositeDisposable.remove(it) }
                tvBottomRight.setTag(R.id.tvBottomRight, null)

                // Count down to the exam start, refreshing the list once it is reached
                val nowMillis = System.currentTimeMillis()
                // Whole seconds until the start. startTime is in epoch milliseconds, since it is
                // compared with currentTimeMillis, and integer division drops the sub-second part;
                // for example, 3,661,900 ms ahead gives 3661.
                val diff = (been.startTime.toLong() - nowMillis)/1000
                if(diff > 0){
                    // interval fires at once and then every second, and take(diff) limits it to
                    // exactly diff ticks numbered 0 to diff-1. Ticks are produced off the main
                    // thread, while the text is written on the main thread.
                    val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(diff)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {num ->
                            if(num != diff-1){
                                // Remaining seconds. With diff 3661, the first tick shows 3661 as
                                // 01:01:01, and the last value drawn is 2, because tick diff-1
                                // refreshes instead of drawing. With diff 1, no text is drawn at
                                // all.
                                val now = diff - num
                                val hours = now / 3600
                                val secondsInHour = now % 3600
                                val minuteCount = secondsInHour/60
                                val seconds = secondsInHour%60

                                // Each part is padded to two digits. Hours do not wrap at 24, so a
                                // countdown of 100 hours or more shows three hour digits.
                                tvBottomRight.text = "${if (hours <= 9) "0$hours" else "$hours"}:${if (minuteCount <= 9) "0$minuteCount" else "$minuteCount"}:${if (seconds <= 9) "0$seconds" else "$seconds"}"
                            }else{
                                // Fires once per countdown, so the owner can reload the list after
                                // the start time is reached.
                                onRefreshListData.invoke()
                            }
                        }
                    // Every bind of a future row adds one subscription here; a rebound holder
                    // disposes its earlier timer before a new one is started.
                    compositeDisposable.add(disposable)
                    tvBottomRight.setTag(R.id.tvBottomRight, disposable)
                }
            }
            R.layout.item_exam_over -> {
                fillCommonInfo(holder, been, position)
                val tvMember = holder.getView<TextView>(R.id.tvMember)
                tvMember.visibility = if (been.identity == 1)  View.GONE else View.VISIBLE
                val tvStatus = holder.getView<TextView>(R.id.tvStatus)
                // Status chooses between the status label and the rank views. Statuses 0 and 1
                // show the label and hide tvRank and ivRank; status 2 hides the label and shows
                // both rank views.
                when(been.status){
                    0 -> {
                        tvStatus.text = "未完成"
                        (holder.getView<TextView>(R.id.tvStatus)).visibility = View.VISIBLE
                        (holder.getView<TextView>(R.id.tvRank)).visibility = View.GONE
                        (holder.getView<ImageView>(R.id.ivRank)).visibility = View.GONE
                    }
                    1 -> {
                        tvStatus.text = "进行中"
                        (holder.getView<TextView>(R.id.tvStatus)).visibility = View.VISIBLE
                        (holder.getView<TextView>(R.id.tvRank)).visibility = View.GONE
                        (holder.getView<ImageView>(R.id.ivRank)).visibility = View.GONE
                    }
                    2 -> {
                        tvStatus.text = ""
                        (holder.getView<TextView>(R.id.tvStatus)).visibility = View.GONE
                        (holder.getView<TextView>(R.id.tvRank)).visibility = View.VISIBLE
                        (holder.getView<ImageView>(R.id.ivRank)).visibility = View.VISIBLE
                    }
                }
                // The rank text is set for every status, even when tvRank is hidden.
                holder.setText(R.id.tvRank, "排名\n${been.rank}")
                tvMember.setOnClickListener { onMemberManager.invoke(been,position) }
                val tvBottomLeft = holder.getView<TextView>(R.id.tvBottomLeft)
                tvBottomLeft.setOnClickListener { onLearnData.invoke(been,position) }

                val tvBottomRight = holder.getView<TextView>(R.id.tvBottomRight)
                tvBottomRight.setOnClickListener {
                    // An asReview of -1 blocks the review callback and only shows a toast; any
                    // other value calls onReview.
                    if(been.asReview==-1) ToastUtils.getInstance().show("当前考试解析暂不开放！")
                    else onReview.invoke(been,position)
                }
            }
            R.layout.item_exam_title -> {
                val tableTitle = holder.getView<TextView>(R.id.tvTitle)
                tableTitle.text = been.title
                tableTitle.setTextColor(been.titleColor)
                val layoutParams = (holder.getView<TextView>(R.id.tvTitle)).layoutParams
                // Margins change only when the parent is a LinearLayout. The first row gets no
                // margins, and later title rows get a 15dp top margin converted with the system
                // display metrics and truncated, for example 45px at density 3. All four margins
                // are set in both branches, so a recycled header never keeps the other case's
                // spacing.
                if(layoutParams is LinearLayout.LayoutParams){
                    if(position == 0){
                        layoutParams.leftMargin = 0
                        layoutParams.topMargin = 0
                        layoutParams.rightMargin = 0
                        layoutParams.bottomMargin = 0
                    }else{
                        layoutParams.leftMargin = 0
                        layoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()
                        layoutParams.rightMargin = 0
                        layoutParams.bottomMargin = 0
                    }
                }
            }
        }
    }

    /**
     * The layout id doubles as the view type, so bindData can branch on the same R.layout values.
     * Any stage outside -1..3 throws, so an unknown stage from the server crashes the list instead of
     * being hidden.
     */
    override fun getItemViewType(position: Int): Int {
        return when(dataList[position].stage) {
            -1 ->  R.layout.item_exam_title
            0 ->  R.layout.item_exam_opening_soon
            1 ->  R.layout.item_exam_now
            2 ->  R.layout.item_exam_future
            3 ->  R.layout.item_exam_over
            else ->    throw IndexOutOfBoundsException()
        }
    }

    /**
     * Fills the text fields shared by every exam layout. tvGroup joins the subtitle and group name
     * with three spaces, and both times are epoch milliseconds formatted to the minute.
     */
    private fun fillCommonInfo(holder: ViewHolder,
                               been: ExamPaperBeen,
                               position: Int,) {
        holder.setText(R.id.tvTitle, been.title)
        holder.setText(R.id.tvGroup, "${been.subTitle}   ${been.groupName}")
        holder.setText(R.id.tvContent, "考试时长：${been.duration}分钟")
        holder.setText(R.id.tvTime, "${TimeUtils.formatTime(been.startTime.toLong(), "yyyy.MM.dd HH:mm")} ~ ${TimeUtils.formatTime(been.endTime.toLong(), "yyyy.MM.dd HH:mm")}")
        holder.setText(R.id.tvScore, "试题信息：共${been.quNum}题，满分${been.fullScore}分")
    }
}
