/*
 * Declares search roles on SearchBaseContract for paged ExpertSearchBeen results. The Model takes
 * a nullable keyword and a page and reports a BaseListBeen through an RxJava Observer, and the
 * View takes the plain list.
 */
package com.eldatro.riskconsult.ui.fragment.search.expert;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract;
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerchExpertContract {
    interface View extends SearchBaseContract.BaseView {
        void showExpertResults(@NotNull List<ExpertSearchBeen> list);
    }
    interface Model extends SearchBaseContract.BaseModel{
        void searchExperts(@NotNull Observer<BaseEntity<BaseListBeen<ExpertSearchBeen>>> observer, @Nullable String search, int page);
    }
    interface Presenter extends SearchBaseContract.BasePresenter {
        /**
         * Takes the same parameters as the Model call minus the observer: a nullable keyword, then
         * the page.
         */
        void searchExperts(@Nullable String keyword, int page);
    }
}
