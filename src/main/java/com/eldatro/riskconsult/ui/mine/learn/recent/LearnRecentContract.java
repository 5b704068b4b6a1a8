/*
 * Contract for a paged list of recent lives. The model delivers one page of OnlineLiveBeen,
 * wrapped in BaseListBeen and BaseEntity, to an Observer, and showRecentLives takes only the
 * unwrapped list. The presenter declares nothing beyond the base presenter.
 */
package com.eldatro.riskconsult.ui.mine.learn.recent;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LearnRecentContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showRecentLives(@NotNull List<OnlineLiveBeen> infos);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        /**
         * current is the page to fetch; no page size is passed, so any size is set elsewhere.
         */
        void fetchRecentLives(
                @NotNull Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>> result,
                int current
        );
    }
}
