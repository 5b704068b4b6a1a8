/*
 * Declares the MVP contract for a video details screen with comments, replies, follows, thumbs and
 * drafts. Each Model call reports through an RxJava Observer, and the Presenter offers the same
 * actions keyed by ids without observers. The View receives each result. Several View callbacks
 * pair a success flag with a list position or with the state that was requested.
 */
package com.eldatro.riskconsult.ui.college.video.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm;
import com.eldatro.riskconsult.ui.college.entity.RQVideoCommentAllBeen;
import com.eldatro.riskconsult.ui.college.video.VideoDetailsIm;
import com.eldatro.riskconsult.widget.input.entity.DraftBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     summary : 视频资讯详情
 * </pre>
 */
public interface VideoDetailsContract {

    /**
     * updateFollowState yields BaseEntity<Object>, so its payload is untyped, while the comment
     * and video thumb updates yield Boolean. loadDraft yields a bare DraftBeen. Replies are paged by
     * comment id, comments by diagSquareId.
     */
    interface Model extends BaseContract.BaseModel {
        //删除评论
        void deleteComment(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
        //加载评论回复
        void loadReplies(@NotNull Observer<BaseEntity<BaseListBeen<CommentItemIm.ReplyItemIm>>> observer, @NotNull String id, int currentPage);
        //加载评论
        void loadComments(@NotNull Observer<BaseEntity<BaseListBeen<CommentItemIm>>> observer, @NotNull String diagSquareId, int currentPage);
        //是否关注
        void updateFollowState(@NotNull Observer<BaseEntity<Object>> observer, @NotNull String id, boolean isFollow);
        //评论是否点赞
        void updateCommentThumbState(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean isThumb);
        //是否点赞
        void updateLikeState(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean isLike);

        void loadVideoDetails(@NotNull Observer<BaseEntity<VideoDetailsIm>> observer, @NotNull String diagSquareId);

        /**
         * Takes the comment body and a separate id, while the Presenter's sendComment pairs the
         * body with a draft id and a position.
         */
        void submitComment(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQVideoCommentAllBeen rqVideoCommentAllBeen, @NotNull String id);

        void loadDraft(@NotNull Observer<DraftBeen> observer, @NotNull String draftId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDraft(@NotNull String draftId);
        void loadVideoDetails(@NotNull String videoId);
        /**
         * The position has no Model counterpart; it matches the position argument of
         * showDeleteResult.
         */
        void deleteComment(@NotNull String commentId, int position);
        void loadComments(@NotNull String videoId, int page);
        /**
         * Replies are fetched by comment id and page, and reach showReplies as a page of reply
         * items.
         */
        void loadReplies(@NotNull String commentId, int page);
        /**
         * The View reports this outcome through setCommentThumbState, whose second flag is named
         * cancel rather than thumb.
         */
        void praiseComment(@NotNull String commentId, boolean thumbed);
        /**
         * isFollowed maps to Model.updateFollowState's isFollow, and the View is given a single
         * flag through setFollowState.
         */
        void followUser(@NotNull String userId, boolean isFollowed);
        void thumbVideo(@NotNull String videoId, boolean thumb);
        /**
         * The position here matches the one that showSendResult takes back.
         */
        void sendComment(@NotNull RQVideoCommentAllBeen params, @NotNull String draftId, int position);
    }
    interface View extends BaseContract.BaseView {
        //展示视频信息
        void showVideoDetails(@NotNull VideoDetailsIm data);

        void showDraft(@NotNull DraftBeen data);

        void setFollowState(boolean isFollow);

        void setCommentThumbState(boolean success, boolean cancel);

        void setVideoThumbState(boolean success, boolean thumb);

        void showSendResult(boolean success, int position);

        void showDeleteResult(boolean success, int position);

        void showComments(@NotNull BaseListBeen<CommentItemIm> data);

        void showReplies(@NotNull BaseListBeen<CommentItemIm.ReplyItemIm> data);
    }
}
