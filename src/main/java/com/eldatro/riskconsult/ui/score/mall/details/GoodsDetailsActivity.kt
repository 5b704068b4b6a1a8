/*
 * Shows one mall item's details and drives its exchange button through a presenter. Loading
 * details leads to showGoodsDetails, which fills the views and picks the button state, sometimes
 * with a per-second countdown. Tapping the button asks for the score balance, and showScoreBalance
 * opens CovertDialog, whose confirm sends the exchange request. showOrderStatus then handles the
 * result. goodsId and coin are kept between these callbacks, and the countdown subscription is
 * disposed when the screen is destroyed.
 */
package com.eldatro.riskconsult.ui.score.mall.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage

import com.dratetix.lib_common.utils.TimeUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GoodsDetailsBeen
import com.eldatro.riskconsult.entity.commont.OrderStatusBeen
import com.eldatro.riskconsult.entity.commont.ScoreBeen
import com.eldatro.riskconsult.entity.request.RQCovertGoodsBeen
import com.eldatro.riskconsult.ui.dialog.CovertDialog
import com.eldatro.riskconsult.ui.score.mall.address.EditAddressActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_goods_details.*

import java.util.concurrent.TimeUnit

class GoodsDetailsActivity : BaseMVPActivity<GoodsDetailsPresenterImpl>(),
    GoodsDetailsContract.View {

    /**
     * Holds the countdown subscription so onDestroy can stop it; it stays null unless the item has
     * not opened yet.
     */
    private var timer: Disposable? = null

    companion object {
        /**
         * The id is read back in initData under the same "goodsId" key.
         */
        fun start(context: Context, goodsId: String) {
            val starter = Intent(context.applicationContext, GoodsDetailsActivity::class.java)
            starter.putExtra("goodsId", goodsId)
            context.startActivity(starter)
        }
    }

    private lateinit var goodsId: String
    private var coin: Int = 0
    /**
     * The same instance is used for every request and is what getPresenter returns.
     */
    private val mPresenter by lazy {
        GoodsDetailsPresenterImpl(this)
    }
    /**
     * The dialog hands the product id back on confirm; a loading state is shown before the
     * exchange request is sent.
     */
    private val covertDialog by lazy {
        CovertDialog { productId ->
            showLoading()
            mPresenter.covertGoods(RQCovertGoodsBeen(productId))
        }
    }

    override fun showError(error: String?) {
        // Every error is passed on to the base class, which shows it as a toast.
        super<BaseMVPActivity>.showError(error)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.dispose()
        timer = null
    }

    /**
     * goodsId and coin are replaced here, so a later tap uses the price from the latest details.
     */
    override fun showGoodsDetails(been: GoodsDetailsBeen) {
        this.goodsId = been.id
        this.coin = been.coin
        ivCover.loadImage(been.innerCover)
        tvBookName.text = been.title
        tvScore.text = "${been.coin}学分"
        tvExplain.text = been.detail
        // A finished or sold-out item is checked before asJoined, so it shows as ended even if the
        // user already exchanged it.
        if (been.overFlag == 1 || been.amount == 0) {
            tvCovert.apply {
                setBackgroundResource(R.drawable.bg_goods_covert_time_over)
                text = "兑换结束"
            }
        } else if (been.asJoined) {
            tvCovert.apply {
                setBackgroundResource(R.drawable.bg_goods_covert_time_over)
                text = "已兑换"
            }
        } else {
            // The value is the time since the exchange opened; a negative value means it has not
            // started yet.
            val currentTime = System.currentTimeMillis() - been.beginTime.toLong()
            if (currentTime >= 0L) {
                tvCovert.apply {
                    setBackgroundResource(R.drawable.bg_goods_covert_time_ing)
                    text = "我要兑换"
                    isEnabled = true
                }
            } else {
                // Count down each second until the exchange opens
                val maxTime = Math.abs(currentTime / 1000)
                // The interval emits 0 up to maxTime-1, one per second, starting at once; for
                // example, maxTime 125 gives 125 ticks.
                timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(maxTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { next ->
                        if (next == maxTime - 1) {
                            tvCovert.apply {
                                setBackgroundResource(R.drawable.bg_goods_covert_time_ing)
                                text = "我要兑换"
                                isEnabled = true
                            }
                        } else {
                            // On the first tick of the 125-second example, leaveTime is 125 and
                            // hours is 0, so the label reads "02:05".
                            val leaveTime = maxTime - next
                            val hours = leaveTime / 3600
                            // When an hour or more remains, the start time is shown instead of a
                            // countdown.
                            if (hours > 0) {
                                tvCovert.apply {
                                    setBackgroundResource(R.drawable.bg_goods_covert_time_future)
                                    text = "${TimeUtils.formatTime(been.beginTime.toLong(), "yyyy.MM.dd HH:mm:ss")} 开始"
                                }
                            } else {
                                // This branch only runs when hours is 0, so the values reduce to
                                // whole minutes and leftover seconds of leaveTime.
                                val leaveMinutes = leaveTime / 60 - hours * 60
                                val leaveSeconds =
                                    leaveTime - hours * 3600 - (leaveTime / 60 - hours * 60) * 60
                                tvCovert.apply {
                                    setBackgroundResource(R.drawable.bg_goods_covert_time_future)
                                    text = "兑换还剩：${if (leaveMinutes <= 9) "0$leaveMinutes" else leaveMinutes.toString()}:${if (leaveSeconds <= 9) "0$leaveSeconds" else leaveSeconds.toString()}"
                                }
                            }
                            // The button stays disabled on every tick except the last, which
                            // enables it instead.
                            tvCovert.isEnabled = false
                        }
                    }
            }
        }
    }

    /**
     * The base setup runs first; the trailing Unit makes the run block, and so this function,
     * return Unit.
     */
    override fun initData(savedInstanceState: Bundle?) = super.initData(savedInstanceState).run {
        // If the extra is missing, goodsId becomes empty until the details arrive.
        goodsId = intent?.getStringExtra("goodsId") ?: ""
        tvCovert.setOnClickListener {
            // The current price and id are passed so the balance reply can be checked against
            // them.
            mPresenter.loadScore(coin, goodsId)
        }
        mPresenter.loadGoodsDetails(goodsId)
        System.currentTimeMillis()
        Unit
    }

    override fun showScoreBalance(been: ScoreBeen, price: Int, productId: String) {
        // An equal balance is enough; only a price above curCoin is refused.
        if (price > been.curCoin) {
            ToastUtils.getInstance().show("您的可用学分不足,暂时不能兑换该商品~")
            return
        }
        covertDialog.show(
            supportFragmentManager,
            CovertDialog::class.java.simpleName,
            price,
            been.curCoin,
            productId
        )
    }

    override fun showOrderStatus(been: OrderStatusBeen) {
        // Type 0 means the result is pending, 1 means failure, and 2 means success; any other type
        // is ignored.
        when (been.type) {
            0 -> {
                ToastUtils.getInstance().show("请稍后从兑换记录中查看抢购结果")
            }
            1 -> {
                ToastUtils.getInstance().show("兑换失败")
                mPresenter.loadGoodsDetails(goodsId)
            }
            2 -> {
                // On success, the details are reloaded and the address form opens for the new
                // order id.
                mPresenter.loadGoodsDetails(goodsId)
                EditAddressActivity.start(this, been.orderId)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_goods_details

    override fun getTitleText() = "商品详情"

    override fun getPresenter() = mPresenter
}
