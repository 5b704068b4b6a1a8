package com.eldatro.riskconsult.ui.college.search;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * History arrives as a bare list, with no BaseEntity wrapper.
         */
        void loadSearchHistory(@NotNull Observer<List<SearchHistoryBeen>> observer);

        /**
         * No Observer, so callers get no completion or error signal.
         */
        void clearSearchHistory();
    }
    interface Presenter extends BaseContract.BasePresenter {
    }
    interface View extends BaseContract.BaseView {
        void showSearchHistory(@NotNull List<SearchHistoryBeen> data);
        void setEmptyState(boolean isEmpty);
    }
}
