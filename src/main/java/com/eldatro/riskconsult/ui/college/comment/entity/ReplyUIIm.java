/*
 * Declares the calls around a reply-list dialog. showDialog hands it a comment item, a CommentUIIm
 * and a receiver name. Methods prefixed "on" take a comment id, a reply item or an InputEntity.
 * Methods prefixed "result" take success flags or a BaseListBeen page of replies.
 */
package com.eldatro.riskconsult.ui.college.comment.entity;

import androidx.fragment.app.FragmentManager;

import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.widget.input.entity.InputEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 回复列表dialog 交互
 */
public interface ReplyUIIm {
    void showDialog(@NotNull FragmentManager manager,
                    @NotNull CommentItemIm item,
                    @NotNull CommentUIIm ui,
                    @NotNull String receiverName);

    void onDeleteComment(@NotNull String commentId);

    void onCommentThumbOrCancel(@NotNull String commentId, boolean isThumb);

    /**
     * The argument order is success first, then thumb state, which is the reverse of
     * ListContract.View.updateThumbState.
     */
    void resultCommentThumbOrCancel(boolean success, boolean thumbState);

    void onReplyList(@NotNull String commentId, int page);

    void resultReplyList(@NotNull BaseListBeen<CommentItemIm.ReplyItemIm> replys);

    void resultDeleteReply(boolean success);

    /**
     * Takes the whole reply item, while CommentUIIm.onDeleteReply takes only a reply id.
     */
    void onDeleteReply(@NotNull CommentItemIm.ReplyItemIm item);

    void onAddNewReply(@NotNull InputEntity entity);

    void resultReply(boolean success);

    void dismissThis(boolean refresh);
}
