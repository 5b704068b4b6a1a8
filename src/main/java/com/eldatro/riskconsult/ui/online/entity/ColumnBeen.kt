package com.eldatro.riskconsult.ui.online.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 栏目的实体
 */
@Parcelize
data class ColumnBeen(
    var name: String = "",
    var type: Int = 0
) : Parcelable
