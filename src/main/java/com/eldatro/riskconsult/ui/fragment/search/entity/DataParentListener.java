/*
 * Lets an item expose a non-null String id through a single getter.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity;

import org.jetbrains.annotations.NotNull;

public interface DataParentListener {
    @NotNull
    String getItemId();
}
