/*
 * Declares the MVP contract for the paged list of collected videos. The Model returns a
 * MyCollectTVBeen wrapper for each page, while the View takes MyCollectBeen items as a plain list.
 */
package com.eldatro.riskconsult.ui.mine.collection.video;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MyCollectBeen;
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyCollectTVContract {

    interface Model extends BaseContract.BaseModel {
        void fetchVideos(@NotNull final Observer<BaseEntity<MyCollectTVBeen>> observer,
                         int page);
    }

    interface View extends BaseContract.BaseView {
        void showVideos(@NotNull List<MyCollectBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The current argument plays the same role as the page argument of fetchVideos.
         */
        void loadPage(int current);
    }
}
