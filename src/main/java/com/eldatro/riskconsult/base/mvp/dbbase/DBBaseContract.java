/*
 * Contract for screens that keep a search history. The presenter loads, adds, saves or clears
 * entries, and the view only receives the resulting list.
 */
package com.eldatro.riskconsult.base.mvp.dbbase;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DBBaseContract {
    interface BasePresenter extends BaseContract.BasePresenter {
        void requestHistory();
        void addSearchHistory(@NotNull String content);
        void saveHistory(@NotNull String content);
        void clearHistory();
    }
    interface BaseView extends BaseContract.BaseView{
        void showSearchHistory(@NotNull List<SearchHistoryLableBeen> list);
    }
    interface BaseModel extends BaseContract.BaseModel{
        void loadHistory(@NotNull Observer<List<SearchHistoryLableBeen>> observer);
        /**
         * insertHistory reports back a String, while addHistory reports a list of entries;
         * clearHistory takes no observer, so its completion is never reported.
         */
        void insertHistory(@NotNull Observer<String> observer, @NotNull String content);
        void addHistory(@NotNull Observer<List<SearchHistoryLableBeen>> observer, @NotNull String content);
        void clearHistory();
    }
}
