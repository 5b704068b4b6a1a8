/*
 * Holds one post's data (like state, counts, text, ids, time, place, topic and a comma-separated
 * picture string) and makes it Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR calls that constructor. picUrls turns the picture
 * string into a list of ImaBeen.
 */
package com.eldatro.riskconsult.entity.commont

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class DynamicBeen(
    /** 你是否点赞此微博 */
    var asThumb: Boolean = false,
    /** 评论数 */
    var commentCount: Int = 0,
    /** 文字内容 */
    var content: String = "",
    /** 微博id */
    var talkId: String = "",
    /** 动态创建时间 */
    var createTime: String = "",
    /** 定位位置名称 */
    var location: String = "",
    /** 图片地址，多张图片","隔开 */
    var picture: String? = null,
    /** 点赞数 */
    var thumbCount: Int = 0,
    /** 话题 */
    var topic: String = "",
    /** 用户id */
    var userId: String = ""
) : Parcelable {
    /**
     * Reads values by position in the order writeToParcel writes them, treating only 1 as true for
     * asThumb; reordering or adding a field needs the same change in both methods.
     */
    constructor(source: Parcel) : this(
        source.readInt() == 1,
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (asThumb) 1 else 0)
        dest.writeInt(commentCount)
        dest.writeString(content)
        dest.writeString(talkId)
        dest.writeString(createTime)
        dest.writeString(location)
        // picture can be null, which writeString accepts.
        dest.writeString(picture)
        dest.writeInt(thumbCount)
        dest.writeString(topic)
        dest.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicBeen> = object : Parcelable.Creator<DynamicBeen> {
            override fun createFromParcel(source: Parcel): DynamicBeen {
                return DynamicBeen(source)
            }

            override fun newArray(size: Int): Array<DynamicBeen?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilt on every read: a null or empty picture gives an empty list; otherwise each
     * comma-split piece becomes one ImaBeen, so "a.jpg,b.jpg" gives two items and "a.jpg," also
     * yields an empty second item.
     */
    val picUrls: List<ImaBeen>
        get() {
            val picUrls: MutableList<ImaBeen> = ArrayList()
            if (!TextUtils.isEmpty(picture)) {
                for (s in picture?.split(",") ?: emptyList()) {
                    picUrls.add(ImaBeen(s))
                }
            }
            return picUrls
        }
}
