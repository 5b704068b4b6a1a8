/*
 * Connects the goods-details view to its model. Each request passes an anonymous CommonObserver,
 * and its onSuccess pushes the unwrapped result to the matching view method. Only a failed
 * redemption is logged and shown as an error. Failures when loading details or the balance leave
 * the view unchanged.
 */
package com.eldatro.riskconsult.ui.score.mall.details

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.GoodsDetailsBeen
import com.eldatro.riskconsult.entity.commont.OrderStatusBeen
import com.eldatro.riskconsult.entity.commont.ScoreBeen
import com.eldatro.riskconsult.entity.request.RQCovertGoodsBeen

class GoodsDetailsPresenterImpl(view: GoodsDetailsContract.View) : GoodsDetailsContract.Presenter, BasePresenterImpl<GoodsDetailsContract.View, GoodsDetailsContract.Model>(view){
    private val mModel by lazy { GoodsDetailsModelImpl() }
    /**
     * The model is created lazily on first use, and every later call reuses that single instance.
     */
    override val model: GoodsDetailsContract.Model get() = mModel

    fun loadGoodsDetails(goodsId: String){
        model.loadGoodsDetails(

            object : CommonObserver<GoodsDetailsBeen>(){
                // This handler is empty, so a failed details request produces no visible feedback.
                override fun onFailure(msg: String?) {

                }

                override fun onSuccess(been: GoodsDetailsBeen) {
                    view.showGoodsDetails(been)
                }

            }, goodsId)
    }

    /**
     * price and productId are only passed through to showScoreBalance along with the fetched
     * balance, so the view knows which item the balance check is for.
     */
    fun loadScore(price: Int, productId: String){
        model.loadScoreBalance(

            object : CommonObserver<ScoreBeen>(){
                // This handler is empty, so a failed balance request never reaches
                // showScoreBalance.
                override fun onFailure(msg: String?) {

                }

                override fun onSuccess(been: ScoreBeen) {
                    view.showScoreBalance(been, price, productId)
                }

            }
        )
    }

    fun covertGoods(been: RQCovertGoodsBeen){
        model.covertGoods(
            object : CommonObserver<OrderStatusBeen>(){
                override fun onFailure(msg: String?) {
                    // The message may be null, for example when the server sent no errMsg, and it
                    // is logged and shown as is.
                    LogUtils.d("msg->$msg", "GoodsDetailsPresenterImpl")
                    view.showError(msg)
                }

                override fun onSuccess(been: OrderStatusBeen) {
                    // The status passed to the view already carries the orderId taken from the
                    // create-order response.
                    view.showOrderStatus(been)
                }

            }, been
        )
    }
}
