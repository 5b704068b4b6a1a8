/*
 * Defines the MVP contract for a mall item's detail screen. The model loads the goods details by
 * id, submits an exchange request and fetches the user's score balance, each through an RxJava
 * observer. The view has one show method for each of these results.
 */
package com.eldatro.riskconsult.ui.score.mall.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.GoodsDetailsBeen;
import com.eldatro.riskconsult.entity.commont.OrderStatusBeen;
import com.eldatro.riskconsult.entity.commont.ScoreBeen;
import com.eldatro.riskconsult.entity.request.RQCovertGoodsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface GoodsDetailsContract {
    interface View extends BaseContract.BaseView {
        void showGoodsDetails(@NotNull GoodsDetailsBeen result);
        void showOrderStatus(@NotNull OrderStatusBeen result);
        /**
         * Carries the user's score together with the goods' coin price and product id so the view
         * can decide whether the exchange is affordable.
         */
        void showScoreBalance(@NotNull ScoreBeen scoreResult, int price, @NotNull String productId);
    }

    interface Model extends BaseContract.BaseModel {
        void loadGoodsDetails(@NotNull Observer<BaseEntity<GoodsDetailsBeen>> observer, @NotNull String goodsId);
        /**
         * The response carries an OrderStatusBeen, the same type that showOrderStatus accepts.
         */
        void covertGoods(@NotNull Observer<BaseEntity<OrderStatusBeen>> observer, @NotNull RQCovertGoodsBeen covertData);
        /**
         * Takes only the observer. The price and product id that showScoreBalance also needs must
         * therefore come from the caller, not from this response.
         */
        void loadScoreBalance(@NotNull Observer<BaseEntity<ScoreBeen>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
