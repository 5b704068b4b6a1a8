/*
 * Posts a ShareBeen to the WeChat timeline as a web-page card through the WeChat Open SDK. Each
 * call creates a fresh API handle and stops with a toast if WeChat is not installed. Otherwise it
 * wraps the URL in a web-page object, adds the title, description and thumbnail bitmap, and sends
 * the request.
 */
package com.eldatro.riskconsult.ui.online.share

import android.content.Context
import com.dratetix.lib_common.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.eldatro.riskconsult.ui.online.share.entity.ShareBeen

class WXFriendGroupShareImpl : Share {
    override fun shareContent(context: Context, shareBeen: ShareBeen) {
        val iwxapi =
            WXAPIFactory.createWXAPI(
                context,
                "YOUR_WECHAT_APP_ID"
            )
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.getInstance().show("您还没有安装微信")
            return
        }
        val webpage =
            WXWebpageObject()
        webpage.webpageUrl =
            shareBeen.shareUrl
        val msg =
            WXMediaMessage(webpage)
        val title =
            shareBeen.title
        msg.title = title
        // The description here is taken from title, so the description text that the dialog builds
        // is not sent on this path.
        val desc =
            shareBeen.title
        msg.description = desc
        msg.setThumbImage(shareBeen.img)
        val req =
            SendMessageToWX.Req()
        req.transaction = "yszk_live_web"
        req.message = msg
        // The timeline scene posts the card to the user's feed rather than to one chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        iwxapi.sendReq(req)
    }
}
