/*
 * Describes an author through getters only. Every text accessor is declared non-null, and follow
 * status is a plain boolean.
 */
package com.eldatro.riskconsult.ui.college.comment.entity;

import org.jetbrains.annotations.NotNull;

public interface AuthorInfoIm {
    /**
     * 作者id
     */
    @NotNull
    String authorId();

    /**
     * 作者名字
     */
    @NotNull
    String authorName();

    /**
     * 作者头像
     */
    @NotNull
    String authorHeadUrl();

    /**
     * 作者 其他信息
     */
    @NotNull
    String authorOther();

    /**
     * 作者介绍
     */
    @NotNull
    String authorIntroduction();

    /**
     * 作者 所在医院
     */
    @NotNull
    String authorHospital();

    /**
     * 是否关注
     */
    boolean authorFollow();
}
