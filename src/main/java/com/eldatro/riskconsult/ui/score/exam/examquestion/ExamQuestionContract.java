/*
 * Defines the view, model and presenter roles for taking an exam: loading questions and locally
 * stored answers, starting the exam, face and screenshot checks, saving and submitting answers,
 * and sending a report. Every model call except uploadAnswerFile and releaseAnswerDatabase reports
 * through an RxJava Observer, mostly wrapped in BaseEntity; loadLocalAnswers and saveAnswer use
 * bare types instead. Most presenter methods mirror a model call without the observer, while
 * loadQuestions adds an isRefresh flag. Answers are DBAnswerBeen records from the lib_sqlite
 * package, grouped by exam id and group code.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_sqlite.exam.DBAnswerBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.base.LocalFileBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.NoteInfoBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.OperationLogBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.RQExamStartBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ScreentShoteBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExamQuestionContract {
    interface View extends BaseContract.BaseView {
        /**
         * Takes a flag for whether a screenshot upload succeeded, matching the Boolean result of
         * uploadScreenshot.
         */
        void showScreenshotResult(boolean uploaded);

        void showBaseFaceResult(boolean hasBaseFace);

        /**
         * Takes the whole BaseListBeen as loadQuestionList delivers it, not a bare list.
         */
        void showQuestionList(@NotNull BaseListBeen<ExamQuestionBeen> bean);

        void showStartInfo(@NotNull ExamStartInfoBeen bean);

        void showNoteInfo(@NotNull NoteInfoBeen note);

        void showFaceTask(@NotNull CheckFaceTaskBeen task);

        /**
         * Matches the Boolean that checkExamining reports.
         */
        void showExaminingState(boolean examining);

        void showMessage(@Nullable String message);

        void showSubmitResult(@NotNull SubmitAnswerResultBeen bean);
        void showExamTimeout();
        /**
         * Same list type that loadLocalAnswers delivers without a BaseEntity wrapper.
         */
        void showLocalAnswers(@NotNull List<DBAnswerBeen> answers);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Questions are identified by exam, group code, and an integer page.
         */
        void loadQuestionList( @NotNull Observer<BaseEntity<BaseListBeen<ExamQuestionBeen>>> observer,
                               @NotNull String examId, @NotNull String groupCode, int page);
        /**
         * Unlike the server calls, the observer gets a bare list with no BaseEntity wrapper;
         * examId comes before groupCode.
         */
        void loadLocalAnswers(@NotNull Observer<List<DBAnswerBeen>> observer,@NotNull String examId,@NotNull String groupCode);
        
        void loadNoteInfo( @NotNull Observer<BaseEntity<NoteInfoBeen>> observer);
        
        /**
         * Sends the RQExamStartBeen request and delivers the ExamStartInfoBeen that the view takes
         * through showStartInfo.
         */
        void startExam( @NotNull Observer<BaseEntity<ExamStartInfoBeen>> observer, @NotNull RQExamStartBeen rqExamBeen);        

        /**
         * imgUrl is passed separately from the ScreentShoteBeen, and the result is only a Boolean.
         */
        void uploadScreenshot(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull ScreentShoteBeen screenshot, @NotNull String imgUrl);
        /**
         * examId and groupCode are sent with the image; the result holds the face task the view
         * shows through showFaceTask.
         */
        void uploadFaceImage(@NotNull Observer<BaseEntity<CheckFaceTaskBeen>> observer, @NotNull LocalFileBeen fileBeen,
                             @NotNull String examId, @NotNull String groupCode);
        /**
         * Asks whether the server still counts the user as taking this exam.
         */
        void checkExamining(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String examId, @NotNull String groupCode);

        /**
         * The observer receives a Boolean rather than the report.
         */
        void submitReport(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull ExamReportBeen report);

        void checkBaseFace( @NotNull Observer<BaseEntity<Boolean>> observer);
        
        /**
         * suggest may be null; answers are sent together with the group and exam they belong to.
         */
        void submitAnswers(@NotNull Observer<BaseEntity<SubmitAnswerResultBeen>> observer,
                           @NotNull List<DBAnswerBeen>answers,@NotNull String groupCode, @NotNull String examId,@Nullable String suggest);
        
        /**
         * Takes no observer, so the caller gets no result or error for the upload.
         */
        void uploadAnswerFile(@NotNull String groupCode,@NotNull  String examId);
        
        /**
         * Each saved answer is paired with an OperationLogBeen; the observer is typed Object, so
         * callers get no typed result.
         */
        void saveAnswer( @NotNull Observer<Object> observer, @NotNull DBAnswerBeen answerBeen, @NotNull OperationLogBeen operation);
        /**
         * Releases the answer database helper.
         */
        void releaseAnswerDatabase();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void startExam(@NotNull RQExamStartBeen been);

        void loadLocalAnswers(@NotNull String examId, @NotNull String groupCode);

        /**
         * Presenter entry for the model's checkExamining, with the same argument order.
         */
        void checkExamStatus(@NotNull String examId, @NotNull String groupCode);

        /**
         * groupCode comes first here, as in the model's uploadAnswerFile.
         */
        void uploadAnswerFile(@NotNull String groupCode, @NotNull String examId);

        void checkBaseFace();

        void releaseAnswerDatabase();

        void loadNote();

        void saveAnswer(@NotNull DBAnswerBeen answer, @NotNull OperationLogBeen op);

        void submitReport(@NotNull ExamReportBeen been);

        /**
         * isRefresh is the only presenter argument with no model counterpart; loadQuestionList
         * takes just exam id, group code and page.
         */
        void loadQuestions(@NotNull String examId, @NotNull String groupCode, int page, boolean isRefresh);

        /**
         * Presenter entry for uploadFaceImage, passing the file, exam id and group code in the
         * same order.
         */
        void checkFace(@NotNull LocalFileBeen been, @NotNull String examId, @NotNull String groupCode);

        /**
         * Takes groupCode before examId, the reverse of loadQuestions; suggest may be null.
         */
        void submitAnswers(@NotNull List<DBAnswerBeen> list, @NotNull String groupCode, @NotNull String examId, @Nullable String suggest);

        void uploadScreenshot(@NotNull ScreentShoteBeen been, @NotNull String imgUrl);
    }
}
