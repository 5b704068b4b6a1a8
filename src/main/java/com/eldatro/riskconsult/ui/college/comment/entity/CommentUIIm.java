/*
 * Lists the callbacks a comment screen answers: adding a reply, deleting a reply or a comment,
 * toggling a comment's thumb, loading a page of one comment's replies, and refreshing the
 * comments.
 */
package com.eldatro.riskconsult.ui.college.comment.entity;

import com.eldatro.riskconsult.widget.input.entity.InputEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommentUIIm {
    /**
     * The reply id may be null, but the receiving user id may not.
     */
    void onAddNewReplay(@NotNull InputEntity entity,
                        @NotNull String commentId,
                        @NotNull String replyUid,
                        @Nullable String replyId);

    void onDeleteReply(@NotNull String replyId);

    void onDeleteComment(@NotNull String commentId);

    void onCommentThumbOrCancel(@NotNull String commentId, boolean isThumb);

    void onCommentReplyList(@NotNull String commentId, int page);

    void onRefreshComment();
}
