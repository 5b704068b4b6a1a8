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
         * Here group_id is an int, while the other exam contracts pass group ids as String, so
         * convert the value before calling.
         */
        void loadGroupPapers(@NotNull Observer<BaseEntity<BaseListBeen<ExamGroupPaperBeen>>> observer, int group_id);

    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
