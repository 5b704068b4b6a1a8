/*
 * Declares the MVP roles for a paged list of exam groups. The Model fetches one page by page_index
 * through an RxJava Observer wrapped in BaseEntity, and the View receives a plain List of
 * ExamGroupBeen.
 */
package com.eldatro.riskconsult.ui.score.exam.report.group;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ExamGroupContract {

    interface View extends BaseContract.BaseView {

        void showExamGroups(@NotNull List<ExamGroupBeen> list);
    }

    interface Model extends BaseContract.BaseModel {

        void loadExamGroups(@NotNull Observer<BaseEntity<BaseListBeen<ExamGroupBeen>>> observer, int page_index);

    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadGroups(int page);
    }
}
