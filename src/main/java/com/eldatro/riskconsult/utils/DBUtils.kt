/*
 * Reads and writes strings in one private SharedPreferences file. It is reached through the
 * application context, so any caller can use it without a Context of its own.
 */
package com.eldatro.riskconsult.utils

import android.content.Context
import com.dratetix.lib_common.GlobalApplication

/**
 * Small local key-value store (SharedPreferences "db_utils") for data kept between sessions per
 * key, such as the version of a searchable list last fetched for that key.
 */
object DBUtils {
    private const val NAME = "db_utils"

    private fun prefs() = GlobalApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** The value stored under [key], or "" when nothing is stored. */
    @JvmStatic
    fun getData(key: String): String = prefs().getString(key, "") ?: ""

    @JvmStatic
    fun saveData(key: String, value: String?) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later getData already sees the value. A null value removes the key.
        prefs().edit().putString(key, value).apply()
    }
}
