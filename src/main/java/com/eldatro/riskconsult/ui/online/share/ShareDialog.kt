/*
 * A bottom dialog offering three ways to share a lecture or live stream: a WeChat chat, the WeChat
 * timeline, or copying the link. showShare shows the dialog and stores the title, lecturer, type
 * and a URL built from the id. The click handlers set up in initView read those fields at tap time
 * and build a ShareBeen. They then set the target on the single lazily created Sharer and pass the
 * ShareBeen to it.
 */
package com.eldatro.riskconsult.ui.online.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.ui.online.share.entity.ShareBeen

/**
 * 类描述:分享
 */
class ShareDialog : BaseBottomDialog() {

    /**
     * One Sharer serves the whole dialog. Each button replaces its target right before calling
     * share, so the button tapped decides the destination.
     */
    private val share:Sharer by lazy { Sharer() }
    private var title = ""
    private var lecturer = ""
    /**
     * A value of 0 means a live stream. Any other value selects the "learn with" text and the
     * share-app URL that carries both id and type.
     */
    private var type = 0
    /**
     * This default is kept only until showShare runs, which always overwrites it.
     */
    private var shareUrl = "https://www.company.example/share-app.html"

    override fun initData(bundle: Bundle) {

    }

    override fun getLayout(): Int {
        return R.layout.dialog_online_live_share
    }

    /**
     * Handlers read the fields when tapped, not when the view is built. Values that showShare
     * assigns after calling showDialog are therefore still used.
     */
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissThis(isResumed)
        }
        // The description depends on type. Type 0 gives the lecturer followed by the live-now
        // text. For example, type 1 with lecturer "X" and title "Risk" gives "跟着X老师学习Risk".
        view.findViewById<TextView>(R.id.tvWXFriend).setOnClickListener {
            share.setShareTarget(WXFriendShareImpl())
            share.share(
                mContext,
                ShareBeen(
                    title,
                    if (type == 0){
                        "$lecturer${"正在直播，点击立即观看"}"
                    }else{
                        "跟着$lecturer${"老师学习"}$title"
                    },
                    shareUrl,
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_logo)
                )
            )
        }
        // Builds the same ShareBeen as the chat button; only the share target differs.
        view.findViewById<TextView>(R.id.tvFriendGroup).setOnClickListener {
            share.setShareTarget(WXFriendGroupShareImpl())
            share.share(
                mContext,
                ShareBeen(
                    title,
                    if (type == 0){
                        "$lecturer${"正在直播，点击立即观看"}"
                    }else{
                        "跟着$lecturer${"老师学习"}$title"
                    },
                    shareUrl,
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_logo)
                )
            )
        }
        // Copies only the URL, with no title or text, to the system clipboard, then confirms with
        // a toast.
        view.findViewById<TextView>(R.id.tvLink).setOnClickListener {
            (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                primaryClip =
                    ClipData.newPlainText("Lable", shareUrl)
            }.also {
                ToastUtils.getInstance().show("已复制")
            }
        }
    }

    /**
     * Shows the dialog, then records what the buttons will share. For example, liveId "42" with
     * type 0 yields the live page URL ending in ?id=42, while type 2 yields the share-app URL
     * ending in ?id=42&type=2.
     */
    fun showShare(manager: FragmentManager, tag: String, title:String, liveId:String, lecturer:String, type:Int){
        super.showDialog(manager, tag)
        this.title = title
        shareUrl =  if (type == 0){
            "https://live.company.example/?id=$liveId"
        }else{
            "https://www.company.example/share-app.html?id=$liveId&type=$type"}
        this.lecturer = lecturer
        this.type = type
    }
}
