/*
 * Declares the MVP roles for a paged list of group papers. Each page is fetched through an RxJava
 * Observer as a BaseListBeen inside a BaseEntity and shown to the View as a plain List.
 */
package com.eldatro.riskconsult.ui.score.exam.report.paper;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupPaperBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ExamPaperContract {

    interface View extends BaseContract.BaseView {

        void showGroupPapers(@NotNull List<ExamGroupPaperBeen> list);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Only the page to fetch is sent.
         */
        void loadGroupPapers(@NotNull Observer<BaseEntity<BaseListBeen<ExamGroupPaperBeen>>> observer, int page);

    }

    /**
     * Declares no methods of its own.
     */
    interface Presenter extends BaseContract.BasePresenter {
    }
}
