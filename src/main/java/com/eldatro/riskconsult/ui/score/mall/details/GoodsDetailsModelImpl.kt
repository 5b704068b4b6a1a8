/*
 * Backs the goods-details screen with three network calls: product details, the user's coin
 * balance, and redeeming goods for an order. Each call hands its Rx stream and the caller's
 * observer to subscribeOnScheduler. Redemption chains requests: it creates an order, then queries
 * that order's status, and may query once more after a delay. The order id returned by the create
 * call is written into the emitted status.
 */
package com.eldatro.riskconsult.ui.score.mall.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.GoodsDetailsBeen
import com.eldatro.riskconsult.entity.commont.OrderStatusBeen
import com.eldatro.riskconsult.entity.commont.ScoreBeen
import com.eldatro.riskconsult.entity.request.RQCovertGoodsBeen
import com.eldatro.riskconsult.exception.CoverGoodsException
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class GoodsDetailsModelImpl : GoodsDetailsContract.Model, BaseModelImpl<Api>(){

    /**
     * The Api proxy is built from NetManager on first access, so it is created only when a request
     * is actually made.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadGoodsDetails(
        observer: Observer<BaseEntity<GoodsDetailsBeen>>,
        goodsId: String
    ) {
        subscribeOnScheduler(observer, api.getGoodsDetail(goodsId))
    }

    override fun covertGoods(
        observer: Observer<BaseEntity<OrderStatusBeen>>,
        been: RQCovertGoodsBeen
    ) {
        // This counter is local to each covertGoods call, so separate redemptions never share it.
        var retryCount = 3 //初始重试次数

        //创建一个生成订单号的 Observable
        val createConvertOrderObservable = api.createConvertOrder(been)

        // 使用 flatMap 操作符将创建兑换订单的响应映射到订单状态查询的请求
        val combinedObservable = createConvertOrderObservable.flatMap { createOrderEntity ->

            if (createOrderEntity.resCode == "0x200"){  //订单创建成功
                // 使用 flatMap 操作符将订单号的响应映射到查询订单状态的请求
                api.getOrderResult(createOrderEntity.result!!)
                    .flatMap { orderStatusEntity ->
                        if (orderStatusEntity.resCode == "0x200"){ //订单状态查询成功
                            // A missing result or type defaults to 1, which is treated as
                            // finished, so that response is emitted right away.
                            val status = orderStatusEntity.result?.type ?: 1
                            if (status == 0){
                                // 如果兑换状态还在转换中，则延迟2秒后再查询一次订单状态
                                if (retryCount > 0) {
                                    // The stream emits once after two seconds and then re-queries
                                    // the order. That second response is passed on with orderId
                                    // filled in, and its status is not checked for 0 again.
                                    Observable.interval(2, 1, TimeUnit.SECONDS)
                                        .take(1)
                                        .flatMap {
                                            // The counter is decremented only when the delayed
                                            // query actually fires, not when it is scheduled.
                                            retryCount--
                                            api.getOrderResult(createOrderEntity.result!!).map {
                                                it.result?.orderId = createOrderEntity.result!!
                                                it
                                            }
                                        }
                                }else{
                                    //orderId塞到OrderStatusBeen用于表示当前订单号用作后期展示
                                    Observable.create {
                                        // The order id comes from the create call, because the
                                        // status response is emitted with the id written into it.
                                        orderStatusEntity.result?.orderId = createOrderEntity.result!!
                                        it.onNext(orderStatusEntity)
                                        it.onComplete()
                                    }
                                }

                            }else{

                                //orderId塞到OrderStatusBeen用于表示当前订单号用作后期展示
                                Observable.create {
                                    orderStatusEntity.result?.orderId = createOrderEntity.result!!
                                    it.onNext(orderStatusEntity)
                                    it.onComplete()
                                }
                            }
                        }else{
                            // A non-"0x200" status response ends the chain with
                            // CoverGoodsException carrying the server's errMsg, which the observer
                            // receives as an error.
                            return@flatMap Observable.error(CoverGoodsException(orderStatusEntity.errMsg))
                        }

                    }
            }else{
                // If order creation fails, the status query is never sent.
                return@flatMap Observable.error(CoverGoodsException(createOrderEntity.errMsg))
            }


        }

        // 订阅组合操作的结果
        subscribeOnScheduler(observer, combinedObservable)
    }

    override fun loadScoreBalance(observer: Observer<BaseEntity<ScoreBeen>>) {
        subscribeOnScheduler(observer, api.getCoinInfo())
    }

}
