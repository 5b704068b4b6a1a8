/*
 * Defines a video details screen covering the video, its comments and replies, thumbs, favorites,
 * following a user, and reporting play and learning data. Every model method takes an RxJava
 * Observer first and reports asynchronously, all through a BaseEntity wrapper except
 * saveVideoInfo, which yields a bare Boolean. Presenter methods take the inputs without an
 * observer, and the thumb methods add a type and list position that no model call takes but that
 * match the two ints of the view's thumb callbacks. The view also has loading, empty and error
 * states beside a success callback per action.
 */
package com.eldatro.riskconsult.ui.video.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.dratetix.lib_sqlite.video.VideoInfoBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2;
import com.eldatro.riskconsult.entity.commont.CommentBeen;
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen;
import com.eldatro.riskconsult.entity.request.LearDataBeen;
import com.eldatro.riskconsult.entity.request.RqComment;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TVDetailsContract {

    interface Model extends BaseContract.BaseModel{
        /**
         * commentId may be null, so details can be requested without a comment; loadDetails on the
         * presenter has a nullable secondaryId in the same position.
         */
        void loadVideoDetails(@NotNull Observer<BaseEntity<TVDetailsBeen>> observer,
                              @NotNull String videoId, @Nullable String commentId);

        /**
         * Object payloads here and in the reply, thumb and follow calls carry no typed data, so
         * callers can act only on success or failure.
         */
        void addFavorite(@NotNull Observer<BaseEntity<Object>> observer,
                         @NotNull String situationTypeRecord);

        void removeFavorite(@NotNull Observer<BaseEntity<Object>> observer,
                            @NotNull String typeRecordId);

        /**
         * The Boolean inside the BaseEntity tells whether the comment was deleted.
         */
        void deleteComment(@NotNull Observer<BaseEntity<Boolean>> observer,
                           @NotNull String commentId);

        /**
         * Comments are paged per video by page number; loadReplies adds the parent commentId to
         * the same scheme.
         */
        void loadComments(@NotNull Observer<BaseEntity<BaseListBeen<CommentBeen>>> observer,
                          @NotNull String videoId, int page);

        void loadReplies(@NotNull Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> observer,
                         @NotNull String videoId, @NotNull String commentId, int page);

        /**
         * submitReply and submitComment take the same RqComment type, so the method called, not
         * the request type, tells a reply from a comment.
         */
        void submitReply(@NotNull Observer<BaseEntity<Object>> observer,
                           @NotNull RqComment rqComment);

        /**
         * submitThumb and cancelThumb both take only an RqThumb, with no type or position.
         */
        void submitThumb(@NotNull Observer<BaseEntity<Object>> observer,
                         @NotNull RqThumb rqThumb);

        void submitComment(@NotNull Observer<BaseEntity<Object>> observer,
                           @NotNull RqComment rqComment);

        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer,
                         @NotNull RqThumb rqThumb);

        /**
         * userId is nullable here and in followUser, unlike the video calls.
         */
        void unfollowUser(@NotNull Observer<BaseEntity<Object>> observer,
                         @Nullable String userId);

        void followUser(@NotNull Observer<BaseEntity<Object>> observer,
                        @Nullable String userId);

        /**
         * Reports a BaseEntity<Boolean>, while saveVideoInfo reports a bare Boolean.
         */
        void uploadLearnData(@NotNull Observer<BaseEntity<Boolean>> observer,
                             @NotNull LearDataBeen learData);

        /**
         * The only model call here whose result is not wrapped in BaseEntity.
         */
        void saveVideoInfo(@NotNull Observer<Boolean> observer,
                           @NotNull VideoInfoBeen video);
    }

    interface View extends BaseContract.BaseView{
        void showVideoDetails(@NotNull TVDetailsBeen result);

        void showComments(@NotNull List<CommentBeen> result);

        /**
         * Gets the parent CommentBeen and a lastIndex along with the replies.
         */
        void showReplies(@NotNull List<AnswerReplayBeen2> result, @NotNull CommentBeen comment, int lastIndex);

        void showSubmitSuccess();

        /**
         * Receives the thumb type (1 video, 2 comment, 3 reply) and the list position.
         */
        void showCancelThumbSuccess(int type, int position);

        /**
         * Receives the thumb type and the list position as plain ints.
         */
        void showThumbSuccess(int type, int position);

        /**
         * Primitive boolean: a null Boolean from deleteComment's BaseEntity would throw on
         * unboxing if handed here directly.
         */
        void showCommentDeleted(boolean deleted);

        /**
         * showLoading and hideLoading are separate calls, so each path that shows loading, failure
         * included, has to hide it again.
         */
        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError();

        /**
         * These success callbacks take no arguments, so the view cannot tell which item an action
         * was for unless it tracks that itself.
         */
        void showCollectSuccess();

        void showCancelCollectSuccess();

        void showFollowSuccess();

        void showUnfollowSuccess();
    }

    interface Presenter extends BaseContract.BasePresenter{
        /**
         * Presenter methods take no observer, so subscribing and routing results to the view is
         * left to the implementation.
         */
        void reportPlayInfo(@NotNull VideoInfoBeen been);

        void saveLearnData(@NotNull LearDataBeen been);

        void deleteComment(@NotNull String id);

        /**
         * follow and unfollow accept a null userId, like the model's follow calls.
         */
        void follow(@Nullable String userId);

        void addFavorite(@NotNull String id);

        void removeFavorite(@NotNull String id);

        void loadDetails(@NotNull String indexId, @Nullable String secondaryId);

        void loadComments(@NotNull String indexId, int page);

        /**
         * Of the five arguments, only the two ids and page match parameters of the model's
         * loadReplies; commentBeen and position have no model counterpart.
         */
        void loadAnswerReplies(@NotNull String questionId, @NotNull String answerId, int page,
                               @NotNull CommentBeen commentBeen, int position);

        void submitReply(@NotNull RqComment comment);

        void submitComment(@NotNull RqComment comment);

        /**
         * type and position are not part of the model's thumb calls and match the two ints of
         * showThumbSuccess and showCancelThumbSuccess.
         */
        void submitThumb(@NotNull RqThumb thumb, int type, int position);

        void removeThumb(@NotNull RqThumb thumb, int type, int position);

        void unfollow(@Nullable String userId);
    }
}
