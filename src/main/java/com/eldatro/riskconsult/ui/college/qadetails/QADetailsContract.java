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
     * checkPermission and loadDraft deliver bare values without a BaseEntity wrapper, unlike the
     * other calls. In submitAnswer only uuidKey may be null; the file list must be non-null.
     */
    interface Model extends BaseContract.BaseModel {
        //加载回复信息
        void loadComments(@NotNull Observer<BaseEntity<BaseListBeen<CommentDetailsBeen>>> observer, @NotNull String diagSquareId, int currentPage);

        /**
         * closeCase and removeAnswer take an item id, while comments, details, drafts and
         * deleteQuestion take a diagSquareId.
         */
        void closeCase(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
        //跟随更新
        void updateFollow(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean focus);
        //提交信息
        void submitAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQAnswerBeen rqAnswerBeen, @NotNull List<MultipleFileIm> items, @Nullable String uuidKey);
        //检验权限
        void checkPermission(@NotNull Observer<Boolean> observer, @NotNull String id);

        void deleteQuestion(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String diagSquareId);
        //加载信息
        void loadCaseDetails(@NotNull Observer<BaseEntity<CaseDetailsBeen>> observer, @NotNull String diagSquareId);
        //信息草稿
        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String diagSquareId);
        //答案移除
        void removeAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }
    interface Presenter extends BaseContract.BasePresenter {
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
        //状态设置
        void setLoadingState(boolean loading, boolean success);
        //跟随状态设置
        void showFollowState(boolean isFocus);
        //更新应答状态
        void setAdoptedState(boolean isAdopted);

        void setSubmitState(boolean isLoading);

        void setDeleteState(boolean isLoading);

        /**
         * isClose is a state flag, unlike the isLoading flags of the two setters above.
         */
        void setCloseState(boolean isClose);
    }
}
