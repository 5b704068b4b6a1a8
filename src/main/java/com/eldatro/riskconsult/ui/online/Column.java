/*
 * Exposes a live's state through getters only: boolean status flags, a praise count, non-null id
 * and text values, and a list of ColumnBeen titles. Nothing declared here changes that state.
 */
package com.eldatro.riskconsult.ui.online;

import com.eldatro.riskconsult.ui.online.entity.ColumnBeen;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Column {

    boolean getAsCollect();

    boolean getAsForbidden();

    boolean getAsPraise();

    int getPraiseNum();

    @NotNull
    String getLiveId();

    @NotNull
    String getCurrentUrl();

    boolean getEnrol();

    @NotNull
    String getIntroductionContent();

    @NotNull
    String getRoomTarget();

    @NotNull
    List<ColumnBeen> getTitleList();
}
