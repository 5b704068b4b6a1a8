/*
 * Defines a paged video list with the same model result type as the search contract but built on
 * BaseContract; optional typeId, descCode and key go to the query and current selects the page.
 */
package com.eldatro.riskconsult.ui.video.tvmultiple;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.TVContentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TVTwoContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * current is a primitive int while the other three are nullable, so a page is always
         * given.
         */
        void searchVideos(@NotNull Observer<BaseEntity<BaseListBeen<TVContentBeen>>> observer,
                          @Nullable String typeId, @Nullable Integer descCode, @Nullable String key, int current);
    }

    interface View extends  BaseContract.BaseView {
        void showSearchResults(@NotNull List<TVContentBeen> result);
    }

    interface Presenter extends  BaseContract.BasePresenter{
        /**
         * Takes the model's searchVideos arguments without the observer, in the same order and
         * nullability.
         */
        void loadList(@Nullable String typeId, @Nullable Integer descCode, @Nullable String key, int current);
    }
}
