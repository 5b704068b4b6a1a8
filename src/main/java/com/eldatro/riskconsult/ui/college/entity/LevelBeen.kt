/*
 * Holds one node of a level tree (its id, parent id, depth, path and weight) as a data class that
 * can be passed in a Parcel.
 */
package com.eldatro.riskconsult.ui.college.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so every field here is
 * written and read.
 */
@Parcelize
data class LevelBeen(
        var asSon: Boolean = false,//是否是子级
        var dataType: Int = 0,
        var deep: Int = 0,
        var id: String = "0",
        var idStr: String = "",
        var name: String = "",
        var parentId: String = "0",
        var path: String = "",
        var weight: Int = 0
):Parcelable
