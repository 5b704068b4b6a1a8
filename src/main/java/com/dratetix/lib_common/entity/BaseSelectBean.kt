/*
 * A Parcelable base class whose only state is a selection flag, written to the parcel as the int 1
 * or 0.
 */
package com.dratetix.lib_common.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

//包含Parcelable序列号
open class BaseSelectBean : Parcelable {
    var isSelect = false

    /**
     * This also gives Java callers a no-argument constructor that leaves the bean unselected.
     */
    @JvmOverloads
    constructor(isSelect: Boolean = false) {
        this.isSelect = isSelect
    }

    constructor(source: Parcel) {
        this.isSelect = parcel_readSelect(source)
    }

    /**
     * Only 1 reads back as selected; any other int reads as false.
     */
    private fun parcel_readSelect(source: Parcel): Boolean = 1 == source.readInt()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseSelectBean> = object : Parcelable.Creator<BaseSelectBean> {
            override fun createFromParcel(source: Parcel): BaseSelectBean {
                return BaseSelectBean(source)
            }

            override fun newArray(size: Int): Array<BaseSelectBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
