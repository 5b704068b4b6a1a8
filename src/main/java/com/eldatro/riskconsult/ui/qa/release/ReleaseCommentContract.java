/*
 * Covers writing a comment or a reply. Drafts are counted, saved and loaded by id, and finished
 * text is submitted either as a comment or as a reply. Both submit calls take the same
 * RqAnswerBeen type, and each has its own success callback on the view. Model results reach RxJava
 * Observers: draft calls give an Integer, a String or a DraftBeen, and submissions give a
 * BaseEntity-wrapped Boolean.
 */
package com.eldatro.riskconsult.ui.qa.release;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.request.RqAnswerBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ReleaseCommentContract {

    interface View extends BaseContract.BaseView {
        /** 评论已发表 */
        void showCommentSent(boolean success);
        /** 显示提示消息 */
        void showMessage(@NotNull String msg);
        /** 显示提交草稿*/
        void showDraft(@NotNull DraftBeen been);
        /** 显示草稿数量*/
        void showDraftCount(int count);
        /** 回复已发表*/
        void showReplySent(boolean success);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDraftCount(@NotNull String id);
        void submitReply(@NotNull RqAnswerBeen been);
        void submitComment(@NotNull RqAnswerBeen been);
        void saveDraft(@NotNull DraftBeen been);
        /**
         * Unlike loadDraft in the details contracts, this takes no type, and showDraft here
         * receives only the bean.
         */
        void loadDraft(@NotNull String id);
    }

    interface Model extends BaseContract.BaseModel {
        //获取草稿数量
        void loadDraftCount(@NotNull Observer<Integer> observer, @NotNull String id);

        //保存草稿
        void saveDraft(@NotNull Observer<String> observer, @NotNull DraftBeen been);
        //提交评论
        void submitComment(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RqAnswerBeen encourageBeen);
        //提交回复评论
        void submitReply(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RqAnswerBeen replayBeen);
        //加载草稿
        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String id);
    }
}
