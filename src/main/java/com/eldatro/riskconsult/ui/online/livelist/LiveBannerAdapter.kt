/*
 * Builds the pages of a banner ViewPager from a list of LiveBannerBeen, one inflated view per
 * page, and ticks a per-second countdown on pages whose liveStatus is 0. instantiateItem fills the
 * view, starts any countdown, adds the view to the container and returns the view itself as the
 * page key. destroyItem uses that same view to find and dispose its countdown before removing it.
 * The countdowns map is the state shared between the two calls, so each running timer lives
 * exactly as long as its page view.
 */
package com.eldatro.riskconsult.ui.online.livelist

import android.annotation.SuppressLint
import android.graphics.Color
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.online.entity.LiveBannerBeen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Takes an immutable list whose size fixes the page count, plus a callback that receives the bean
 * of whichever page view is tapped.
 */
class LiveBannerAdapter(
    val dataList: List<LiveBannerBeen>,
    val onItemClick: (LiveBannerBeen) -> Unit
) : PagerAdapter() {

    /**
     * Running countdown subscriptions keyed by the page view they update; only pages that started
     * a timer get an entry.
     */
    private val countdowns = HashMap<View, Disposable>()

    override fun getCount(): Int = dataList.size

    /**
     * Valid because instantiateItem returns the inflated view itself as the page key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val bean = dataList[position]
        // liveStatus 1 uses the live layout and every other value uses the waiting layout; both
        // layouts must contain the ids looked up below.
        val view = if (bean.liveStatus == 1)
            LayoutInflater.from(container.context).inflate(
                R.layout.item_banner_online_live,
                null
            )
        else
            LayoutInflater.from(container.context).inflate(
                R.layout.item_banner_online_live_wait,
                null
            )
        view.findViewById<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(
            bean.coverUrl,
            false,
            null,
            6
        )
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvTitle).text = bean.title
        view.findViewById<TextView>(R.id.tvLabel).text = bean.lecturer
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvNum).text =
            if (bean.liveType == 1) "${bean.hotNum}人气" else "${bean.hotNum}人气"
        // The button label depends on both liveType and asEnrol: liveType 1 gets the meeting join
        // or joined labels, any other type gets the sign-up or signed-up labels.
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.btSign).text =
            if (bean.liveType == 1) {
                if (bean.asEnrol) "已加入" else "加入会议"
            } else {
                if (bean.asEnrol) "已报名" else "报名"
            }
        // startTime is a string of epoch milliseconds, and it is formatted in the device's default
        // time zone; a non-numeric value throws here.
        val s = SimpleDateFormat("yyyy.MM.dd HH:mm").format(bean.startTime.toLong())
        view.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvTime).text = "${s}开课"

        // Only pages with liveStatus 0 get a countdown; the ids used below are looked up only in
        // this case.
        if (bean.liveStatus == 0) {
            view.findViewById<TextView>(com.obrivex.riskconsult.R.id.tvCutDown).also { tvCutDown ->
                val startTime =
                    (bean.startTime.toLong() - System.currentTimeMillis()) / 1000
                // Integer division truncates to whole seconds, so a start less than one second
                // away also gives 0 and hides the countdown.
                if (startTime <= 0) tvCutDown.visibility = View.GONE
                else {
                    tvCutDown.visibility = View.VISIBLE
                    // interval emits 0, 1, 2 and so on, and take(startTime) keeps startTime of
                    // them, so the shown value runs from startTime down to 1. Ticks are delivered
                    // on the main thread because they touch the TextView.
                    countdowns[view] = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(startTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val countdown = startTime - it
                            if (countdown <= 0) tvCutDown.visibility = View.GONE
                            else {
                                // Example: countdown 90061 gives day 90061/86400 = 1, hour 25 - 24
                                // = 1, minute 1501 - 60 - 1440 = 1, second 90061 - 60 - 3600 -
                                // 86400 = 1.
                                val day = countdown / 60 / 60 / 24
                                val hour = countdown / 60 / 60 - day * 24
                                val minute = countdown / 60 - hour * 60 - day * 24 * 60
                                val second =
                                    countdown - minute * 60 - hour * 60 * 60 - day * 24 * 60 * 60
                                // Each of the four numbers is zero-padded to two digits and
                                // coloured with its own span, followed by its unit character.
                                tvCutDown.text =
                                    SpannableStringBuilder("距开播还有")
                                        .append(
                                            if (day < 10) "0$day" else "$day",
                                            ForegroundColorSpan(Color.parseColor("#FFA200")),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        ).append("天")
                                        .append(
                                            if (hour < 10) "0$hour" else "$hour",
                                            ForegroundColorSpan(Color.parseColor("#FFA200")),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        ).append("时")
                                        .append(
                                            if (minute < 10) "0$minute" else "$minute",
                                            ForegroundColorSpan(Color.parseColor("#FFA200")),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        ).append("分")
                                        .append(
                                            if (second < 10) "0$second" else "$second",
                                            ForegroundColorSpan(Color.parseColor("#FFA200")),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        ).append("秒")
                            }
                        }
                }
            }
        }

        view.setOnClickListener { onItemClick.invoke(bean) }
        // The page must be attached here, because PagerAdapter expects instantiateItem to add the
        // view it returns.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Disposing first stops ticks from writing to a detached view; pages that had no countdown
        // just get null from remove.
        countdowns.remove(obj as View)?.dispose()
        container.removeView(obj)
    }
}
