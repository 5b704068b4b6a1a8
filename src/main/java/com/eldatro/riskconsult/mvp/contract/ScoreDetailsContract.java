package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ScoreItemBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for a paged list of score items, with an empty state.
 */
public interface ScoreDetailsContract{
    interface View extends BaseContract.BaseView{

        void showScoreItems(@NotNull List<ScoreItemBeen> list);

        /**
         * 设置空态
         * @param isEmpty 是否数据为空
         */
        void setEmptyState(boolean isEmpty);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * The caller passes the year, month and day explicitly. The result is a plain List, not a
         * BaseListBeen.
         */
        void loadScoreItems(@NotNull Observer<BaseEntity<List<ScoreItemBeen>>> entityObserver,
                            int year, int month, int day);

    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadScoreDetails(int year, int month, int day);
    }
}
