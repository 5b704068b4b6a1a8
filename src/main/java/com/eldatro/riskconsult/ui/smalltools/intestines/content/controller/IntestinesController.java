/*
 * Subclasses map intestines parameters to a non-null string through getPercent; the base class
 * holds no state or logic.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content.controller;

import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams;

import org.jetbrains.annotations.NotNull;

public abstract class IntestinesController {

    @NotNull
    public abstract String getPercent(@NotNull IntestinesParams data);

}
