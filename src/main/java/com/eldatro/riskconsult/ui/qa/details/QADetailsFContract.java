/*
 * Extends the shared comment contract for the question details screen with three more flows:
 * loading the question content, following or unfollowing it, and loading a draft. The presenter's
 * loadDraft takes a type that the model's loadDraft lacks, and the view's showDraft receives a
 * type back with the DraftBeen.
 */
package com.eldatro.riskconsult.ui.qa.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_sqlite.draft.DraftBeen;
import com.eldatro.riskconsult.entity.commont.QAContentBeen;
import com.eldatro.riskconsult.ui.qa.base.BaseCommentContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * MVP 契约接口 - 问答详情
 */
public interface QADetailsFContract {

    interface View extends BaseCommentContract.BaseCommentView {
        /** 界面显示内容 */
        void showQADetails(@NotNull QAContentBeen content);
        /** 关注界面状态 */
        void updateFollowState(boolean success, boolean follow);
        /** 显示草稿 */
        void showDraft(@NotNull DraftBeen been, int type);
    }

    interface Presenter extends BaseCommentContract.BaseCommentPresenter {
        void loadDraft(@NotNull String id, int type);
        /**
         * This is named toggleCollect here but followQuestion in the model; both take the id and
         * the wanted follow flag.
         */
        void toggleCollect(@NotNull String id, boolean follow);
        void loadContent(@NotNull String id);
    }

    interface Model extends BaseCommentContract.BaseCommentModel {
        /** 获取问答详情 */
        void getQADetails(@NotNull Observer<BaseEntity<QAContentBeen>> observer, @NotNull String id);
        //关注
        void followQuestion(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean isFollowed);
        //加载草稿
        void loadDraft(@NotNull Observer<DraftBeen> observer,@NotNull String id);
    }
}
