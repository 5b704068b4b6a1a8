/*
 * Declares the three roles of the exam-list screen in the project's MVP layering. The View
 * receives ready payloads. The Model's calls return void and hand each result to an RxJava
 * Observer as a BaseEntity wrapper. The Presenter's methods take plain inputs with no observer.
 * Paged exam papers, update info, exam permission and answer results each have a Model call that
 * pairs with a View method taking the unwrapped type.
 */
package com.eldatro.riskconsult.ui.score.exam.list;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExamListContract {

    interface View extends BaseContract.BaseView {
        void showExamPapers(@NotNull List<ExamPaperBeen> list);

        void showMessage(@Nullable String text);

        void showUpdateInfo(@NotNull UpdateInfo update_info);

        /**
         * Takes the permission result together with the paper it concerns, so the view can tell
         * which paper the answer belongs to. The Model's getAllowExam receives only the exam_id
         * and group_id strings.
         */
        void showAllowExam(@NotNull AllowExamBeen t, @NotNull ExamPaperBeen bean);

        void showExamPaper(@NotNull ExamPaperBeen t, int position);

        void showSubmitResult(@NotNull SubmitAnswerResultBeen t);

        void showSubmitResultDetail(@NotNull SubmitAnswerResultBeen t);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * The columnId and page arguments are plain ints with no range check here. The page
         * arrives as a BaseListBeen inside a BaseEntity.
         */
        void loadExamPapers(@NotNull Observer<BaseEntity<BaseListBeen<ExamPaperBeen>>> observer, int columnId, int page);

        void checkUpdate(@NotNull Observer<BaseEntity<UpdateInfo>> observer);

        void getAllowExam(@NotNull Observer<BaseEntity<AllowExamBeen>> observer, @NotNull String exam_id, @NotNull String group_id);

        /**
         * Both getAnswerResult and submitAnswer report through a SubmitAnswerResultBeen observer. This
         * one takes two ids, while submitAnswer takes a request bean.
         */
        void getAnswerResult(@NotNull Observer<BaseEntity<SubmitAnswerResultBeen>> observer, @NotNull String groupCode, @NotNull String examId);

        void submitAnswer(@NotNull Observer<BaseEntity<SubmitAnswerResultBeen>> observer, @NotNull RQSubmitAnswerBeen t);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadExamList(int columnId, int page);

        /**
         * Unlike the Model's getAllowExam, which takes two id strings, this takes the whole
         * ExamPaperBeen, so the ids are read from the bean somewhere between the two layers.
         */
        void enterExam(@NotNull ExamPaperBeen data);

        void checkUpdate();

        void submitAnswer(@NotNull RQSubmitAnswerBeen params);

        void fetchAnswerResult(@NotNull String groupCode, @NotNull String examId);
    }
}
