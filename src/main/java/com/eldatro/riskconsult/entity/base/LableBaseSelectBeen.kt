/*
 * A selectable label item that holds a name, a page to open, an image resource, text shown after
 * the name and a color, and its title is the name. It can be written to a Parcel and rebuilt from
 * one, so writeToParcel and the Parcel constructor must keep the same field order: string, string,
 * int, string, int.
 */
package com.eldatro.riskconsult.entity.base

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import com.dratetix.lib_common.entity.BaseSelectBean

//可选择的标签项基类
open class LableBaseSelectBeen(
    //名称
    var name: String = "",
    //跳转页面的指向
    var toPath: String = "",
    //图片id
    var drawableResId: Int = 0,
    //名称后面的内容，默认是 > 符号
    var addStr: String = ">",
    //颜色
    var color: Int = Color.parseColor("#75A1F3")
) : BaseSelectBean(), TitleIm,Parcelable {
    override fun getTitleStr() = name

    /**
     * Reads the fields back in the order writeToParcel wrote them; if a string read comes back
     * null, !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(toPath)
        parcel.writeInt(drawableResId)
        parcel.writeString(addStr)
        parcel.writeInt(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LableBaseSelectBeen> = object : Parcelable.Creator<LableBaseSelectBeen> {
            override fun createFromParcel(parcel: Parcel): LableBaseSelectBeen {
                return LableBaseSelectBeen(parcel)
            }

            override fun newArray(size: Int): Array<LableBaseSelectBeen?> {
                return arrayOfNulls(size)
            }
        }
    }

}
