/*
 * Declares the MVP roles for a report screen keyed by groupCode. One call loads the report info
 * and two paged calls load the rank and surpass trends, each delivered through an RxJava Observer
 * wrapped in BaseEntity.
 */
package com.eldatro.riskconsult.ui.score.exam.report.craete;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.CreateReportInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SurpassTrendBeen2;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CreateReportContract {

    interface View extends BaseContract.BaseView {

        void showReportInfo(@NotNull CreateReportInfoBeen t);

        /**
         * Takes a plain List, while fetchRankTrend delivers a BaseListBeen, so the items are
         * unwrapped from the page before they reach the view.
         */
        void showRankTrend(@NotNull List<SurpassTrendBeen2> list);

        void showSurpassTrend(@NotNull List<SurpassTrendBeen> list);
    }

    interface Model extends BaseContract.BaseModel {

        void fetchReportInfo(@NotNull Observer<BaseEntity<CreateReportInfoBeen>> observer, @NotNull String groupCode);

        /**
         * The page is passed through as a raw int. Both trend loads take groupCode and page but
         * deliver different bean lists.
         */
        void fetchRankTrend(@NotNull Observer<BaseEntity<BaseListBeen<SurpassTrendBeen2>>> observer, @NotNull String groupCode, int page);

        void fetchSurpassTrend(@NotNull Observer<BaseEntity<BaseListBeen<SurpassTrendBeen>>> observer, @NotNull String groupCode, int page);
    }

    /**
     * Declares no methods of its own, so only the members of BaseContract.BasePresenter are
     * required.
     */
    interface Presenter extends BaseContract.BasePresenter {
    }
}
