package com.eldatro.riskconsult.ui.online.share.entity

import android.graphics.Bitmap

/**
 * @Description    分享内容
 */
data class ShareBeen(
    var title:String = "",
    var description:String = "",
    var shareUrl:String = "",
    var img:Bitmap? = null)
