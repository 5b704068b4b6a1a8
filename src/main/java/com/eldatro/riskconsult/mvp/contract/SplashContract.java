package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.BannerBeen;
import com.eldatro.riskconsult.entity.commont.HeartBeen;
import com.eldatro.riskconsult.entity.commont.LonginBeen;
import com.eldatro.riskconsult.entity.request.RQHeartBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Splash screen contract covering banner ads, auto-login with a stored old account and a heartbeat.
 */
public interface SplashContract{
    interface View extends BaseContract.BaseView {
        /**
         * 设置广告
         * @param isSet 是否设置
         */
        void setAdVisible(boolean isSet);

        /**
         * Signals to the view that the splash work is finished.
         */
        void onSplashFinished();

    }
    /**
     * Banners arrive as a plain List inside BaseEntity. autoLogin needs a non-null account name.
     */
    interface Model extends BaseContract.BaseModel {

        void loadBanners(@NotNull Observer<BaseEntity<List<BannerBeen>>> entityObserver);

        /**
         * 自动登录
         * @param entityObserver 回调
         * @param oldAccount 旧账号
         */
        void autoLogin(@NotNull Observer<BaseEntity<LonginBeen>> entityObserver,
                       @NotNull String oldAccount);

        /**
         * 发送心跳包
         * @param entityObserver 回调
         * @param rQHeartBeen 心跳包传参
         */
        void sendHeartbeat(@NotNull Observer<BaseEntity<HeartBeen>> entityObserver,
                           @NotNull RQHeartBeen rQHeartBeen);
    }
    interface Presenter extends BaseContract.BasePresenter {
        void sendHeartbeat(@NotNull RQHeartBeen params);
        void loadScreenAd();
        void autoLogin(@NotNull String oldAccount);
    }
}
