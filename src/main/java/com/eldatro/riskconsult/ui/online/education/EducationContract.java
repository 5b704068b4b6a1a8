/*
 * Defines the MVP contract for the education screen, which combines online videos, exam papers,
 * answer submission, update checks and exam permission. Model calls report through RxJava
 * Observers with BaseEntity-wrapped results, and the View takes the inner values plus a nullable
 * message. The Presenter declares no methods beyond BasePresenter.
 */
package com.eldatro.riskconsult.ui.online.education;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EducationContract {

    interface View extends BaseContract.BaseView{
        void showOnlineVideos(@NotNull List<OnlineVideoBeen> data);

        /**
         * Takes a plain List while loadExamPapers delivers a BaseListBeen, whereas
         * loadOnlineVideos already yields a List.
         */
        void showExamPapers(@NotNull List<ExamPaperBeen> data);

        void showSubmitResult(@NotNull SubmitAnswerResultBeen data);

        void showUpdateInfo(@NotNull UpdateInfo data);

        /**
         * Needs the ExamPaperBeen as well as the AllowExamBeen, which loadAllowExam alone does not
         * return, so the paper the check was for has to be supplied separately.
         */
        void showExamAllowed(@NotNull AllowExamBeen allowExamBeen,@NotNull ExamPaperBeen examPaperBeen);

        void showMessage(@Nullable String message);
    }

    interface Model extends BaseContract.BaseModel{
        void loadOnlineVideos(@NotNull Observer<BaseEntity<List<OnlineVideoBeen>>> observer);

        void loadExamPapers(@NotNull Observer<BaseEntity<BaseListBeen<ExamPaperBeen>>> observer);

        void submitAnswer(@NotNull Observer<BaseEntity<SubmitAnswerResultBeen>> observer,@NotNull String examAnswerId,@NotNull String answer);

        void checkUpdate(@NotNull Observer<BaseEntity<UpdateInfo>> observer);

        void loadAllowExam(@NotNull Observer<BaseEntity<AllowExamBeen>> observer,@NotNull String projectId, @NotNull String type);
    }

    interface Presenter extends BaseContract.BasePresenter{

    }
}
