/*
 * Defines the all-live screen's MVP contract. Model calls take an RxJava Observer that receives
 * each result wrapped in BaseEntity, while View calls take the inner AllLiveFirstBeen or
 * LiveListBeen<AllLiveBeen> directly.
 */
package com.eldatro.riskconsult.ui.online.alllive;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.AllLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.AllLiveFirstBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface AllLiveContract {

    interface View extends BaseContract.BaseView{
        void showAllLiveFirst(@NotNull AllLiveFirstBeen data);

        void showLiveList(@NotNull LiveListBeen<AllLiveBeen> result);

        /**
         * Has the same parameter type as showLiveList, so the two differ only in which one the
         * caller invokes.
         */
        void showMoreLive(@NotNull LiveListBeen<AllLiveBeen> result);
    }

    interface Model extends BaseContract.BaseModel{
        void loadLiveList(@NotNull Observer<BaseEntity<LiveListBeen<AllLiveBeen>>> observer, int page,int pageSize);

        void loadAllLiveFirst(@NotNull Observer<BaseEntity<AllLiveFirstBeen>> observer);

        void loadAllLiveList(@NotNull Observer<BaseEntity<LiveListBeen<AllLiveBeen>>> observer, int page, int pageSize);
    }

    interface Presenter extends BaseContract.BasePresenter{
    }
}
