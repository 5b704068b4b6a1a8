/*
 * Declares the MVP contract for search history: loading, clearing and saving keywords. Results
 * come as bare values rather than BaseEntity wrappers.
 */
package com.eldatro.riskconsult.ui.college.search;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchContract {

    interface Model extends BaseContract.BaseModel {
        void loadSearchHistory(@NotNull Observer<List<SearchHistoryBeen>> observer);

        /**
         * Takes no observer, so the caller gets no result or error from clearing.
         */
        void clearSearchHistory();

        /**
         * Stores the keyword (newest first); the Boolean result reaches the observer.
         */
        void saveSearchHistory(@NotNull Observer<Object> observer, @NotNull String content);
    }
    interface Presenter extends BaseContract.BasePresenter {
        void loadHistory();
        void clearHistory();
        void saveHistory(@NotNull String content);
    }
    interface View extends BaseContract.BaseView {
        void showSearchHistory(@NotNull List<SearchHistoryBeen> data);
        void showHistorySaved(boolean saved);
    }
}
