/*
 * Contract for a page of comments on a rich-text item: deleting a comment by target id, submitting
 * a comment, and adding or cancelling a thumb with an RqThumb. Model calls report through an
 * RxJava Observer of BaseEntity. The Presenter declares no methods of its own.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.CommentBeen;
import com.eldatro.riskconsult.entity.request.RqComment;
import com.eldatro.riskconsult.entity.request.RqThumb;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RichTextCommentPageContract{
    interface View extends BaseContract.BaseView{

        /**
         * 删除评论的结果
         * @param isDeleted 是否删除成功
         */
        void onDeleteResult(boolean isDeleted);

        void showCommentSuccess();

        /**
         * 显示评论
         * @param list 数据
         */
        void showComments(@NotNull List<CommentBeen> list);

        /**
         * 更新评论点赞
         * @param commentBeen 评论数据
         * @param position 位置
         */
        void onThumbAdded(@NotNull CommentBeen commentBeen, int position);

        /**
         * 更新评论
         * @param commentBeen 评论数据
         * @param position 位置
         */
        void onThumbCancelled(@NotNull CommentBeen commentBeen, int position);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * The Boolean response body has the same type as the isDeleted flag of the View's
         * onDeleteResult.
         */
        void deleteComment(@NotNull Observer<BaseEntity<Boolean>> entityObserver,
                               @NotNull String targetId);

        void submitComment(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqComment rqComment);

        /**
         * submitThumb and cancelThumb share the RqThumb request type. The View has onThumbAdded
         * and onThumbCancelled, each taking the comment and its list position.
         */
        void submitThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);

        void cancelThumb(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqThumb rqThumb);

    }
    interface Presenter extends BaseContract.BasePresenter{}
}
