/*
 * Shows a share sheet whose buttons either hand a fixed title, description, link and logo bitmap
 * to one shared Sharer, or copy that link to the clipboard and show a toast. Each share button
 * sets the target just before its share call, and each tap rebuilds the payload, so there is no
 * state beyond the lazily built Sharer and the constant link.
 */
package com.eldatro.riskconsult.ui.video.tvmultiple

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.utils.ToastUtils

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.ui.online.share.Sharer
import com.eldatro.riskconsult.ui.online.share.WXFriendGroupShareImpl
import com.eldatro.riskconsult.ui.online.share.WXFriendShareImpl
import com.eldatro.riskconsult.ui.online.share.entity.ShareBeen

/**
 * Bottom sheet that shares the app's TV page (no item: the list's share icon passes none) to a
 * WeChat chat or the timeline, or copies its link.
 */
class TVShareDialog : BaseBottomDialog() {

    override fun getLayout(): Int
        = R.layout.dialog_share

    /**
     * Created on the first share tap and reused by both share buttons; each click calls
     * setShareTarget before share so the payload goes to the target of the button just tapped.
     */
    private val share: Sharer by lazy { Sharer() }
    private val shareUrl = "https://www.company.example/share-app.html"

    override fun initView(view: View) {
        // dismissThis is given isResumed, the fragment's current resumed state.
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismissThis(isResumed) }
        view.findViewById<TextView>(R.id.tvWXFriend).setOnClickListener {
            share.setShareTarget(WXFriendShareImpl())
            share.share(mContext, shareBeen())
        }
        view.findViewById<TextView>(R.id.tvFriendGroup).setOnClickListener {
            share.setShareTarget(WXFriendGroupShareImpl())
            share.share(mContext, shareBeen())
        }
        view.findViewById<TextView>(R.id.tvLink).setOnClickListener {
            (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("Lable", shareUrl))
            ToastUtils.getInstance().show("已复制")
        }
    }

    private fun shareBeen() = ShareBeen("优生TV", "优生TV精彩视频，点击立即观看", shareUrl,
        BitmapFactory.decodeResource(resources, R.mipmap.ic_logo))

    override fun initData(bundle: Bundle) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
