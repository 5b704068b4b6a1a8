/*
 * Defines the MVP contract for a video's comments and the praise and collect toggles. Each Model
 * call reports through an RxJava Observer with a BaseEntity-wrapped result: a
 * BaseListBeen<CommentBeen> page for comments and a Boolean for the other five. The View gets
 * matching show methods taking the bare boolean or list. The Presenter mirrors the Model's six
 * calls with string ids or an RQCommentParamsBeen, but without observers.
 */
package com.eldatro.riskconsult.ui.online.comment;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen;
import com.eldatro.riskconsult.ui.online.entity.CommentBeen;
import com.eldatro.riskconsult.ui.online.entity.RQCommentParamsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CommentContract {
    interface Model extends BaseContract.BaseModel{
        void loadComments(@NotNull Observer<BaseEntity<BaseListBeen<CommentBeen>>> observer,@NotNull String videoId,int page);

        void praise(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void cancelPraise(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void publishComment(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQCommentParamsBeen rqCommentParamsBeen);

        void cancelCollect(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void collect(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    interface View extends BaseContract.BaseView{
        /**
         * Takes a plain List while loadComments delivers a BaseListBeen, so the list must be taken
         * out before it reaches the View.
         */
        void showComments(@NotNull List<CommentBeen> commentBeens);

        void showUserHomePage(@NotNull UserHomePageBeen commentDetailBeen);

        void showPraiseResult(boolean result);

        void showCancelPraiseResult(boolean result);

        void showPublishResult(boolean result);

        void showCancelCollectResult(boolean result);

        void showCollectResult(boolean result);
    }

    interface Presenter extends BaseContract.BasePresenter{
        void cancelCollect(@NotNull String liveId);

        void loadComments(@NotNull String replayId, int page);

        void cancelPraise(@NotNull String liveId);

        void praise(@NotNull String liveId);

        void publishComment(@NotNull RQCommentParamsBeen been);

        void collect(@NotNull String liveId);
    }
}
