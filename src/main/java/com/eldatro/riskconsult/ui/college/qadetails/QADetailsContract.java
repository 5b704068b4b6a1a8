package com.eldatro.riskconsult.ui.college.qadetails;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_common.entity.MultipleFileIm;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CaseDetailsBeen;
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen;
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen;
import com.eldatro.riskconsult.widget.input.entity.DraftBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 *     summary : QA界面契约
 * </pre>
 */
public interface QADetailsContract {

    /**
     * deleteDraft and loadDraft deliver bare values without a BaseEntity wrapper, unlike the
     * other calls. In submitAnswer only uuidKey may be null; the file list must be non-null.
     */
    interface Model extends BaseContract.BaseModel {
        //加载回复信息
        void loadComments(@NotNull Observer<BaseEntity<BaseListBeen<CommentDetailsBeen>>> observer, @NotNull String diagSquareId, int currentPage);

        /**
         * praiseAnswer, adoptAnswer and removeAnswer take an answer id, while comments and details
         * take a diagSquareId, and drafts a draft key.
         */
        void praiseAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean praise);
        //点赞更新
        void setCaseThumb(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean thumb);
        //提交信息
        void submitAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQAnswerBeen rqAnswerBeen, @NotNull List<MultipleFileIm> items, @Nullable String uuidKey);
        //删除草稿
        void deleteDraft(@NotNull Observer<Boolean> observer, @NotNull String id);

        void adoptAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
        //加载信息
        void loadCaseDetails(@NotNull Observer<BaseEntity<CaseDetailsBeen>> observer, @NotNull String diagSquareId);
        //信息草稿
        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String draftId);
        //答案移除
        void removeAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }
    interface Presenter extends BaseContract.BasePresenter {
        void getCaseDetails(@NotNull String caseId);
        void getDraft(@NotNull String draftId);
        void praiseAnswer(@NotNull String answerId);
        void cancelPraiseAnswer(@NotNull String answerId);
        void submitAnswer(@NotNull RQAnswerBeen params, @NotNull List<MultipleFileIm> resImageList, @Nullable String voicePath);
        void getCommentList(@NotNull String caseId, int page);
        void setCaseThumb(@NotNull String caseId, boolean thumb);
        void deleteAnswer(@NotNull String answerId);
        void deleteDraft(@NotNull String draftId);
    }
    /**
     * Every show method receives non-null data, so views need no null checks on it.
     */
    interface View extends BaseContract.BaseView {
        //展示草稿信息
        void showDraft(@NotNull DraftBeen data);
        //展示信息清单
        void showCaseDetails(@NotNull CaseDetailsBeen data);
        //用于展示评论信息
        void showComments(@NotNull BaseListBeen<CommentDetailsBeen> data);
        //点赞状态设置
        void updateCaseStatus(boolean success, boolean liked);
        //回答点赞
        void onThumbAdded(boolean result);
        //回答取消点赞
        void onThumbCancelled(boolean result);

        void setSubmitState(boolean success);

        void setDeleteState(boolean success);

        /**
         * Called once the draft of a sent answer is deleted.
         */
        void showDraftDeleted(boolean deleted);
    }
}
