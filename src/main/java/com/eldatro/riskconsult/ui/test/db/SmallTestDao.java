/*
 * Builds a per-user preferences key for chosen answers from a fixed prefix and the current user
 * id.
 */
package com.eldatro.riskconsult.ui.test.db;

import com.dratetix.lib_common.utils.SharedPreferencesHelper;

import org.jetbrains.annotations.NotNull;

public final class SmallTestDao {
    @NotNull
    public static final SmallTestDao INSTANCE = new SmallTestDao();
    @NotNull
    public static String getChooseAnswerKey() {
        return "choose_answer_" + SharedPreferencesHelper.INSTANCE.getUserId();
    }
}
