/*
 * Connects the live search screen. The presenter's page, total and optional keyword match the
 * model's searchLives, whose BaseEntity-wrapped LiveListBeen of OnlineLiveBeen arrives at an
 * RxJava Observer. The view's showSearchResults takes only the inner LiveListBeen.
 */
package com.eldatro.riskconsult.ui.online.search;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LiveSearchContract {

    interface View extends BaseContract.BaseView {
        /** 显示搜索结果 */
        void showSearchResults(@NotNull LiveListBeen<OnlineLiveBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadLiveList(int page, int total, @Nullable String keyword);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * 根据关键词搜索直播列表
         * @param observer  回调观察者
         * @param keyword   搜索关键词
         */
        void searchLives(
                @NotNull Observer<BaseEntity<LiveListBeen<OnlineLiveBeen>>> observer,
                int page,
                int total,
                @Nullable String keyword  // 允许空关键词
        );
    }
}
