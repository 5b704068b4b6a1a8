package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerBeen;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;
import com.eldatro.riskconsult.entity.request.RqDynamicBody;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 动态详情契约
 */
public interface DynamicDetailsContract {
    interface View extends BaseContract.BaseView {
        void showDynamicDetail(@NotNull DynamicBeen dynamic);
        void showAnswers(@NotNull List<AnswerBeen> answers);
        void showCommentCount(int count);
        void showThumbCount(int count);
        void onThumbChanged(boolean thumbed);
        void onCommentSent();
        void onDeleteSuccess();
        void onUpdateSuccess();
        /**
         * A distinct callback from onDeleteSuccess; keep the two apart when wiring the view.
         */
        void onDynamicRemoved();
    }

    interface Model extends BaseContract.BaseModel {
        void loadDynamicDetail(@NotNull Observer<BaseEntity<DynamicBeen>> observer, @NotNull String dynamicId);
        void loadAnswers(@NotNull Observer<BaseEntity<BaseListBeen<AnswerBeen>>> observer, @NotNull String dynamicId, int currentPage);
        /**
         * Thumb and cancel share the RqThumb body type; only the method differs.
         */
        void sendThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);
        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);
        void checkThumbed(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String resourceId);
        void deleteDynamic(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String dynamicId);
        /**
         * Deletes a comment by its own id, not by the dynamic id.
         */
        void deleteComment(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String commentId);
        /**
         * updateDynamic and submitDynamic take the same RqDynamicBody type.
         */
        void updateDynamic(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqDynamicBody body);
        void submitDynamic(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqDynamicBody body);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
