/*
 * Holds one comment on a post, with its author details, like state and nested replies, and lets
 * Android pass it between components through a Parcel. writeToParcel writes the fields in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two must change together.
 */
package com.eldatro.riskconsult.entity.commont

import android.os.Parcel
import android.os.Parcelable

/*我的帖子评论*/
data class CommentBeen(
    var asDelete: Int = 0,//1为能删除
    var asEssence: Int = 0,
    var commentId: String= "",
    var content: String= "",//内容
    var department: String= "",//科室
    var headImage: String= "",
    var hospitalName: String= "",//医院
    var id: String= "",
    var noThumb: Boolean = true,//false 未点赞
    var nodes:MutableList<ReplyBeen> = ArrayList(),
    var indexId: String= "",
    var technicalTitle: String= "",//职称
    var thumbNum: Int = 0,//点赞数
    var createTime: String= "",
    var userId: String= "0",
    var userName: String= "",//名字
    var deleteType: Int = 1
):Parcelable{
    /**
     * Values are read by position, so each read must match the type and place of its write in
     * writeToParcel, or every later field receives shifted data.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        1 == source.readInt(),
        source.createTypedArrayList(ReplyBeen.CREATOR),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(asDelete)
        dest.writeInt(asEssence)
        dest.writeString(commentId)
        dest.writeString(content)
        dest.writeString(department)
        dest.writeString(headImage)
        dest.writeString(hospitalName)
        dest.writeString(id)
        // The Boolean travels as an Int: 1 reads back as true, and any other value as false.
        dest.writeInt(if (noThumb) 1 else 0)
        dest.writeTypedList(nodes)
        dest.writeString(indexId)
        dest.writeString(technicalTitle)
        dest.writeInt(thumbNum)
        dest.writeString(createTime)
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeInt(deleteType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Android Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CommentBeen> = object : Parcelable.Creator<CommentBeen> {
            override fun createFromParcel(source: Parcel): CommentBeen {
                return CommentBeen(source)
            }

            override fun newArray(size: Int): Array<CommentBeen?> {
                return arrayOfNulls(size)
            }
        }
    }
}
