/*
 * Declares the MVP contract for the paged list of collected lives. loadPage's page number matches
 * the page argument of fetchLives, whose BaseListBeen result wraps the OnlineLiveBeen items that
 * the View takes as a list.
 */
package com.eldatro.riskconsult.ui.mine.collection.live;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyCollectLiveContract {

    interface Model extends BaseContract.BaseModel {
        void fetchLives(@NotNull final Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>> observer,
                        int page);
    }

    interface View extends BaseContract.BaseView {
        void showLives(@NotNull List<OnlineLiveBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPage(int page);
    }
}
