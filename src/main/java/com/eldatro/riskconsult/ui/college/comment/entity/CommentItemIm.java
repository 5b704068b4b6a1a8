package com.eldatro.riskconsult.ui.college.comment.entity;

import android.view.View;

import com.eldatro.riskconsult.base.adapter.NewViewHolder;
import com.eldatro.riskconsult.ui.college.entity.ImageBeen;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A comment row that supplies its text, voice and image data, its reply preview and its layout id,
 * and binds itself to a view holder.
 */
public interface CommentItemIm {
    /**
     * 评论id
     */
    @NotNull
    String commentId();

    /**
     * 评论 作者头像
     */
    @NotNull
    String commentUserHeadUrl();

    /**
     * 评论 作者名字
     */
    @NotNull
    String commentUserName();

    /**
     * 评论 用户 附加信息
     */
    @NotNull
    String commentUserAttachedInfo();

    /**
     * 评论 用户 所在医院
     */
    @NotNull
    String commentUserHospital();

    /**
     * Selects TEXT or VOICE content for the comment body.
     */
    @NotNull
    ContentType commentContentType();

    /**
     * 评论 语音 时长
     */
    @NotNull
    String commentVoiceTime();

    /**
     * 评论 文本 内容
     */
    @NotNull
    String commentContent();

    /**
     * 评论 图片
     */
    @NotNull
    List<ImageBeen> commentImageList();


    /**
     * 评论 时间
     */
    @NotNull
    String commentTime();

    /**
     * 评论 点赞数量
     */
    int commentThumbNum();

    /**
     * 评论 是否点赞
     */
    boolean commentAsThumb();

    /**
     * 评论 回复 总数
     */
    int commentAllReplyNum();

    /**
     * 评论 默认显示 回复 最大数
     *
     * @return 2默认
     */
    default int commentMaxShowReply() {
        // At most two replies are previewed unless an implementation overrides this;
        // commentAllReplyNum gives the full total.
        return 2;
    }

    /**
     * 评论 默认显示回复列表
     */
    @NotNull
    List<? extends ReplyItemIm> commentReplyList();

    /**
     * 评论 当前用户 是否可以删除
     */
    boolean commentAsDelete();

    /**
     * 绑定评论布局
     */
    void bindCommentData(@NotNull NewViewHolder helper, @NotNull View.OnClickListener clickListener);

    /**
     * Changes the local thumb flag; call commentSetThumbNum as well so the flag and the count stay
     * in step.
     */
    void commentIsThumb(boolean isThumb);

    void commentSetThumbNum(int num);

    /**
     * 获取 评论item layoutId
     */
    int getItemLayoutResId();


    enum ContentType {
        TEXT,
        VOICE
    }

    /**
     * A reply that supplies separate text and voice layouts for notice and non-notice rows.
     */
    interface ReplyItemIm {
        /**
         * 获取 回复列表item 内容布局 layoutId
         *
         * @param isNotice 是否公告
         */
        int textItemLayoutResId(boolean isNotice);

        /**
         * 获取 回复列表item Voice布局 layoutId
         *
         * @param isNotice 是否公告
         */
        int voiceItemLayoutResId(boolean isNotice);

        /**
         * Tells which of textItemLayoutResId and voiceItemLayoutResId applies to this reply.
         */
        @NotNull
        ContentType contentType();

        /**
         * 获取 回复id
         */
        @NotNull
        String replyId();

        /**
         * 获取 回复 用户id
         */
        @NotNull
        String replyUserId();

        /**
         * 获取 回复 用户名字
         */
        @NotNull
        String replyUserName();

        /**
         * 获取 回复 用户头像
         */
        @NotNull
        String replyUserHeadUrl();

        /**
         * 获取 回复 用户 所在医院
         */
        @NotNull
        String replyUserHospital();

        /**
         * 获取 回复 发布时间
         */
        @NotNull
        String replyTime();

        /**
         * 获取 回复 语音时长
         */
        @NotNull
        String replyVoiceTime();

        /**
         * 获取 回复 内容
         */
        @NotNull
        String replyContent();

        /**
         * 获取 回复 图片
         */
        @NotNull
        List<ImageBeen> replyImageList();

        /**
         * 回复item 此用户 是否可以删除
         */
        boolean replyAsDelete();

        /**
         * item 文本内容
         */
        @NotNull
        CharSequence replyTextContent(boolean isNotice);

        /**
         * Must not return null, even when there are no images.
         */
        @NotNull
        String replyImageHintStr();
    }
}
