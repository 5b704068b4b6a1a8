package com.eldatro.riskconsult.ui.main;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.BannerBeen;
import com.eldatro.riskconsult.entity.commont.HeartBeen;
import com.eldatro.riskconsult.entity.commont.NotOverConsultation;
import com.eldatro.riskconsult.entity.commont.OverdueBeen;
import com.eldatro.riskconsult.entity.request.RQHeartBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen;
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Main screen contract, covering update checks, heartbeat, suggestions, exam permission and
 * answers, event logging and notice text.
 */
public interface MainContract {

    /**
     * Every call except logEvent reports through an RxJava Observer. logEvent returns nothing, so
     * callers cannot see whether it succeeded. checkStatus takes BaseEntity<?>, which leaves its
     * payload type to the caller. The exam id and group code are passed as plain strings.
     */
    interface Model extends BaseContract.BaseModel {
        /**
         * 检查升级状态
         * @param observer
         */
        void checkStatus(@NotNull final Observer<BaseEntity<?>> observer);
        /**
         * APP心跳
         * @param observer
         * @param params
         */
        void sendHeartbeat(@NotNull final Observer<BaseEntity<HeartBeen>> observer,@NotNull RQHeartBeen params);

        /**
         * 结束会诊（applyId 为会诊 id）
         * @param observer
         * @param suggestBeen
         */
        void endDiagnosis(@NotNull final Observer<BaseEntity<Boolean>> observer,
                          @NotNull RQSuggestBeen suggestBeen);


        /**
         * 获取展业权限
         * @param observer
         */
        void fetchExamPermission(@NotNull final Observer<BaseEntity<AllowExamBeen>> observer,
                                 @NotNull String examId,
                                 @NotNull String groupCode);


        /**
         * 提交考试答案
         * @param observer
         * @param examinationId
         * @param groupCode
         */
        void submitExamAnswers(@NotNull final Observer<BaseEntity<SubmitAnswerResultBeen>> observer,
                               @NotNull String examinationId,
                               @NotNull String groupCode);


        /**
         * 上传埋点
         */
        void logEvent(@NotNull String methodName);

        /**
         * 获取互联网地址
         * @param observer
         */
        void fetchNoticeText(@NotNull final Observer<BaseEntity<String>> observer);

        void clearCache(@NotNull String cacheDir);
    }

    /**
     * showExamAllowed requires both the permission and the paper as non-null values, so it can
     * only be called once both are at hand.
     */
    interface View extends BaseContract.BaseView {

        /**
         * 更新app
         * @param updateInfo
         */
        void showUpdateInfo(@NotNull UpdateInfo updateInfo);

        void showOverdue(@NotNull OverdueBeen overdueBeen);

        /**
         * 显示考试
         * @param allowExamBeen
         */
        void showExamAllowed(@NotNull AllowExamBeen allowExamBeen,@NotNull ExamPaperBeen examPaperBeen);
        /**
         * 显示试卷
         * @param examPaperBeen
         */
        void showExamPaper(@NotNull ExamPaperBeen examPaperBeen);


        void showToast(@NotNull String str);

        /**
         * 在检查升级完成后 关闭闪屏
         */
        void dismissSplash();

        /**
         * 显示banner
         */
        void showBanners(@NotNull List<BannerBeen> list);

        /**
         * 显示未提交的咨询顾问
         * @param list
         */
        void showUnfinishedConsultations(@NotNull List<NotOverConsultation> list);
    }

    /**
     * Declares nothing beyond BaseContract.BasePresenter.
     */
    interface Presenter extends BaseContract.BasePresenter {

    }
}
