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
         * commentId is nullable, so details can load without a comment.
         */
        void loadVideoDetails(@NotNull Observer<BaseEntity<TVDetailsBeen>> no,
                              @NotNull String videoId, @Nullable String commentId);

        /**
         * Adding takes a situationTypeRecord, while removing takes a typeRecordId.
         */
        void addFavorite(@NotNull Observer<BaseEntity<Object>> no,
                         @NotNull String situationTypeRecord);

        void removeFavorite(@NotNull Observer<BaseEntity<Object>> no,
                            @NotNull String typeRecordId);

        /**
         * The Boolean inside the BaseEntity gives the favourite state for the video.
         */
        void checkFavorite(@NotNull Observer<BaseEntity<Boolean>> no,
                           @NotNull String videoId);

        void loadComments(@NotNull Observer<BaseEntity<BaseListBeen<CommentBeen>>> no,
                          @NotNull String videoId, int page);

        /**
         * Replies are paged per comment, and both the video id and the comment id are required.
         */
        void loadReplies(@NotNull Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>> no,
                         @NotNull String videoId, @NotNull String commentId, int page);

        void submitComment(@NotNull Observer<BaseEntity<Object>> no,
                           @NotNull RqComment rqComment);

        void submitThumb(@NotNull Observer<BaseEntity<Object>> no,
                         @NotNull RqThumb rqThumb);

        void cancelComment(@NotNull Observer<BaseEntity<Object>> no,
                           @NotNull RqComment cancelComment);

        void cancelThumb(@NotNull Observer<BaseEntity<Object>> no,
                         @NotNull RqThumb cancelThumb);

        /**
         * videoId is nullable here and in recordPlay, unlike the other video calls.
         */
        void recordStudy(@NotNull Observer<BaseEntity<Object>> no,
                         @Nullable String videoId);

        void recordPlay(@NotNull Observer<BaseEntity<Object>> no,
                        @Nullable String videoId);

        void uploadLearnData(@NotNull Observer<BaseEntity<Boolean>> no,
                             @NotNull LearDataBeen learData);

        /**
         * The observer gets a bare Boolean, not a BaseEntity, unlike the other calls in this
         * model.
         */
        void saveVideoInfo(@NotNull Observer<Boolean> no,
                           @NotNull VideoInfoBeen video);
    }

    interface View extends BaseContract.BaseView{
        void showVideoDetails(@NotNull TVDetailsBeen result);

        void showComments(@NotNull List<CommentBeen> result);

        /**
         * Besides the replies, it receives the parent comment and an index, lastIndex, so the view
         * can place the replies.
         */
        void showReplies(@NotNull List<AnswerReplayBeen2> result, @NotNull CommentBeen comment, int lastIndex);

        void showSubmitSuccess();

        /**
         * Receives both the comment count and the like count in one call.
         */
        void updateCounts(int comments, int likes);

        /**
         * Receives a type and a status as plain ints.
         */
        void updateStatus(int type, int status);

        void showFavoriteState(boolean favorite);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError();

        void showCollectSuccess();

        void showCancelCollectSuccess();

        void showFollowSuccess();

        void showUnfollowSuccess();
    }

    interface Presenter extends BaseContract.BasePresenter{
        void reportPlayInfo(@NotNull VideoInfoBeen been);

        void saveLearnData(@NotNull LearDataBeen been);

        void queryFavoriteStatus(@NotNull String id);

        void cancelLike(@Nullable String id);

        void deleteComment(@NotNull String id);

        void deleteItem(@NotNull String id);

        void loadDetails(@NotNull String indexId, @Nullable String secondaryId);

        void loadComments(@NotNull String indexId, int page);

        void loadAnswerReplies(@NotNull String questionId, @NotNull String answerId, int page,
                               @NotNull CommentBeen commentBeen, int position);

        void submitComment(@NotNull RqComment comment);

        void removeComment(@NotNull RqComment comment);

        void submitThumb(@NotNull RqThumb thumb, int position, int value);

        void removeThumb(@NotNull RqThumb thumb, int position, int value);

        void submitFeedback(@Nullable String content);
    }
}
