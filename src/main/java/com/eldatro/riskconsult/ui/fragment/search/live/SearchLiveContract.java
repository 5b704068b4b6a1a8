/*
 * Declares search roles on SearchBaseContract for paged LiveSearchBeen results. These are reported
 * as a BaseListBeen through an RxJava Observer and shown by the View as a plain list.
 */
package com.eldatro.riskconsult.ui.fragment.search.live;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract;
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchLiveContract {
    interface View extends SearchBaseContract.BaseView{
        void showLiveResults(@NotNull List<LiveSearchBeen> list);
    }
    interface Model extends SearchBaseContract.BaseModel{
        /**
         * Takes the page before the nullable keyword, the reverse of the order used by the other
         * paged search Models.
         */
        void searchLive(@NotNull Observer<BaseEntity<BaseListBeen<LiveSearchBeen>>> observer, int page, @Nullable String search);
    }

    interface Presenter extends SearchBaseContract.BasePresenter {
    }
}
