/*
 * Binds a list of goods entries and header rows; an entry whose type is 9999 is a header, and it
 * spans two columns in a grid. A goods row loads a rounded cover, opens the details screen when
 * tapped, and shows the title, the coin price and the stock. It also sets its exchange button to
 * one of four states: ended, already exchanged, open, or counting down to beginTime. A countdown
 * is an Rx interval stored both in the button's tag and in timerList. Rebinding disposes the old
 * one, and onDestroy disposes whatever remains.
 */
package com.eldatro.riskconsult.ui.score.mall

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.GoodsBeen
import com.eldatro.riskconsult.glide.GlideRoundTransform
import com.eldatro.riskconsult.ui.score.mall.details.GoodsDetailsActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GoodsAdapter(
        context: Context,
        dataList: List<GoodsBeen>
) : CommonAdapter<GoodsBeen>(context, dataList) {

    /**
     * The layout id doubles as the view type, and both bindData and the span lookup branch on it.
     */
    override fun getItemViewType(position: Int): Int =
            if (getDataList()[position].type != 9999) R.layout.item_goods
            else R.layout.item_goods_head

    /**
     * Built once on first use and shared by every cover load: it caches everything on disk, shows
     * a placeholder on error and applies GlideRoundTransform with the given radii.
     */
    private val options by lazy {
        RequestOptions()
                .error(R.mipmap.img_load_place)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(GlideRoundTransform(getContext(), 5f, 5f, 0f, 0f))
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val been=getDataList()[position]
        when(getItemViewType(position)){
            R.layout.item_goods->{
                holder.itemView.apply {
                    val ivCover = holder.getView<ImageView>(R.id.ivCover)
                    Glide.with(ivCover).load(been.cover)
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivCover)

                    // The listener is replaced on every bind, so a recycled row always opens the
                    // entry it currently shows.
                    setOnClickListener {
                        GoodsDetailsActivity.start(this@GoodsAdapter.getContext(), been.id)
                    }

                    holder.setText(R.id.tvName, been.title)
                    holder.setText(R.id.tvCoin, "${been.coin}学分")
                    holder.setText(R.id.tvStock, "${been.amount}")




                    // A recycled view may still carry the previous entry's running countdown.
                    // Disposing it first stops old ticks from overwriting this row's button, and
                    // removing it keeps timerList from holding it.
                    val tvCovert = holder.getView<TextView>(R.id.tvCovert)
                    (tvCovert.getTag(R.id.tvCovert) as? Disposable)?.let {
                        it.dispose()
                        timerList.remove(it)
                    }

                    // The checks run in order: ended or out of stock, then already exchanged, then
                    // timing. For example, amount 0 with asJoined true still shows the ended
                    // state.
                    if (been.overFlag == 1 || been.amount == 0) {
                        tvCovert.setBackgroundResource(R.drawable.bg_goods_covert_time_over)
                        tvCovert.text = "兑换结束"
                        tvCovert.isEnabled = false
                    } else {
                        if (been.asJoined)/*是否有兑换*/ {
                            tvCovert.setBackgroundResource(R.drawable.bg_goods_covert_time_over)
                            tvCovert.text = "已兑换"
                            tvCovert.isEnabled = false
                        } else {
                            val time = System.currentTimeMillis() - been.beginTime.toLong()
                            // A non-negative time means beginTime has passed. If beginTime is less
                            // than a second ahead, secondsLeft is 0 and take(0) finishes without
                            // ticking, so the countdown never sets the button.
                            if (time >= 0L) {
                                tvCovert.setBackgroundResource(R.drawable.bg_goods_covert_time_ing)
                                tvCovert.text = "可兑换"
                                tvCovert.isEnabled = true
                            } else {
                                // Whole seconds left until opening, rounded down. For example,
                                // beginTime 90,500 ms ahead gives secondsLeft = 90.
                                val secondsLeft = -time / 1000
                                // Ticks 0 to secondsLeft-1 arrive one second apart on the main thread, and
                                // the first tick comes at once.
                                val timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                                        .take(secondsLeft)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            // The last tick (secondsLeft-1) is treated as the opening moment
                                            // and enables the button.
                                            if (it!=secondsLeft-1) {
                                                // Seconds still to wait. With secondsLeft = 90, the first tick
                                                // gives remain = 90.
                                                val remain = secondsLeft-it
                                                // While an hour or more remains, the button shows
                                                // the start date and time instead of a countdown.
                                                // For example, remain 3700 gives hour 1.
                                                val hour = remain / (60 * 60)
                                                if (hour>0){
                                                    tvCovert.setBackgroundResource(R.drawable.bg_goods_covert_time_future)
                                                    tvCovert.text = TimeUtils.formatTime(been.beginTime.toLong(), "yyyy.MM.dd HH:mm:ss") + " 开始"
                                                }else{
                                                    // Here hour is 0, so minute is remain / 60 and sec
                                                    // is the remainder. For example, remain 75 gives
                                                    // minute 1 and sec 15, shown as "01:15".
                                                    val minute = remain / 60 - hour * 60
                                                    val sec = remain - hour * 60 * 60 - minute * 60
                                                    tvCovert.setBackgroundResource(R.drawable.bg_goods_covert_time_future)
                                                    tvCovert.text =
                                                            "兑换还剩：" + (if (minute <= 9) "0$minute" else minute.toString()) +
                                                                    ":" + (if (sec <= 9) "0$sec" else sec.toString())
                                                }


                                                // Every countdown tick keeps the button disabled
                                                // until the final tick enables it.
                                                tvCovert.isEnabled = false
                                            } else {
                                                tvCovert.setBackgroundResource(R.drawable.bg_goods_covert_time_ing)
                                                tvCovert.text = "可兑换"
                                                tvCovert.isEnabled = true
                                            }
                                        }
                                // The timer goes both in timerList, for onDestroy, and in the view
                                // tag, for the next rebind. A finished timer stays in the list
                                // until one of those removes it.
                                timerList.add(timer)
                                tvCovert.setTag(R.id.tvCovert, timer)
                            }
                        }
                    }
                }
            }
            // Header rows only show their title.
            R.layout.item_goods_head->{
                holder.setText(R.id.tvTitle,been.title)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // A header takes 2 spans and every other row takes 1. With any other layout manager,
            // no span lookup is set.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                        if (getItemViewType(position) == R.layout.item_goods_head) 2 else 1
            }
        }
    }

    /**
     * Holds the countdown subscriptions that bindData has started and not yet removed on a rebind.
     */
    private val timerList by lazy {
        mutableListOf<Disposable>()
    }

    /**
     * Nothing in this adapter calls this. The owner has to call it when the list goes away,
     * otherwise the timers keep ticking and keep writing to their buttons.
     */
    fun onDestroy() {
        timerList.forEach {
            it.dispose()
        }
        timerList.clear()
    }
}
