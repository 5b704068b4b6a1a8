package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2;
import com.eldatro.riskconsult.entity.request.RqComment;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for one comment and its nested replies, with thumbs and posting.
 */
public interface RichTextCommentContract{
    interface View extends BaseContract.BaseView{

        /**
         * Signals to the view that a comment was posted successfully.
         */
        void showCommentSuccess();

        /**
         * 删除结果
         * @param isHead 删除的是评论本身（否则是回复）
         */
        void onDeleteResult(boolean success, boolean isHead);

        /**
         * 点赞成功
         * @param dataPosition 点赞的位置
         */
        void onThumbUpSuccess(int dataPosition);

        /**
         * 更新回复
         * @param replies 回复
         */
        void showReplies(@NotNull List<AnswerReplayBeen2> replies);

        /**
         * 取消点赞成功
         * @param dataPosition 取消点赞的位置
         */
        void onThumbDownSuccess(int dataPosition);
    }
    /**
     * loadReplies needs both indexId and commentId, and neither may be null.
     */
    interface Model extends BaseContract.BaseModel{

        /**
         * The server's answer for targetId arrives as a Boolean.
         */
        void deleteComment(@NotNull Observer<BaseEntity<Boolean>> entityObserver,
                               @NotNull String targetId);

        /**
         * 加载回复
         * @param entityObserver 回调
         * @param indexId 资源id
         * @param commentId 评论id
         * @param page 页码
         */
        void loadReplies(
                @NotNull Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> entityObserver,
                @NotNull String indexId, @NotNull String commentId, int page);

        /**
         * Cancel and submit take the same RqThumb request. Only the chosen call decides the
         * direction.
         */
        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);

        void submitThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);

        /**
         * Posts the comment described by RqComment. The returned payload is typed Object.
         */
        void submitComment(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqComment rqComment);

    }
    interface Presenter extends BaseContract.BasePresenter{}
}
