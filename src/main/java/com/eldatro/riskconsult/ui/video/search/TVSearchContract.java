/*
 * Defines a video search built on DBBaseContract rather than BaseContract. The model queries
 * TVContentBeen pages and reports a BaseEntity-wrapped BaseListBeen to an Observer, and the view
 * shows the plain list.
 */
package com.eldatro.riskconsult.ui.video.search;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseContract;
import com.eldatro.riskconsult.entity.commont.TVContentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TVSearchContract {
    interface Model extends DBBaseContract.BaseModel{
        /**
         * All three filters are nullable and categoryId is a boxed Integer, so each may be null on
         * its own; only page is a required primitive.
         */
        void searchVideos(@NotNull Observer<BaseEntity<BaseListBeen<TVContentBeen>>> observer,
                          @Nullable String typeId, @Nullable Integer categoryId, @Nullable String keyWords, int page);
    }

    interface View extends DBBaseContract.BaseView{
        void showSearchResults(@NotNull List<TVContentBeen> result);
    }

    interface Presenter extends DBBaseContract.BasePresenter{
        /**
         * Takes the model's filters and page without the observer, in the same order and with the
         * same nullability.
         */
        void searchContent(@Nullable String typeId, @Nullable Integer categoryId, @Nullable String keyWords, int page);
    }
}
