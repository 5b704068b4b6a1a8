/*
 * Sends a ShareBeen to a WeChat chat as a web-page card through the WeChat Open SDK. Each call
 * creates a new API handle and returns early with a toast when WeChat is not installed. It then
 * sets the URL, title, the ShareBeen's own description and the thumbnail, and sends the request.
 */
package com.eldatro.riskconsult.ui.online.share

import android.content.Context
import com.dratetix.lib_common.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.eldatro.riskconsult.ui.online.share.entity.ShareBeen

class WXFriendShareImpl : Share {
    override fun shareContent(context: Context, shareBeen: ShareBeen) {
        val iwxapi =
            WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.getInstance().show("您还没有安装微信")
            return
        }
        val webpage =
            WXWebpageObject()
        webpage.webpageUrl = shareBeen.shareUrl
        val msg =
            WXMediaMessage(webpage)
        val title =
            shareBeen.title
        msg.title = title
        val desc =
            shareBeen.description
        msg.description = desc
        msg.setThumbImage(shareBeen.img)
        val req =
            SendMessageToWX.Req()
        req.transaction = "yszk_live_web"
        req.message = msg
        // The session scene targets a chat chosen in WeChat rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxapi.sendReq(req)
    }
}
