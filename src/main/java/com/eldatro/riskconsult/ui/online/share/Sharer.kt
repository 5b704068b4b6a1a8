/*
 * Holds one swappable Share target and forwards share calls to it. While the target is unset or
 * null, share does nothing.
 */
package com.eldatro.riskconsult.ui.online.share

import android.content.Context
import com.eldatro.riskconsult.ui.online.share.entity.ShareBeen

class Sharer {

    private  var shareTarget:Share? = null

    fun setShareTarget(share: Share?){
       shareTarget = share
    }

    fun share(context: Context,shareBeen: ShareBeen){
        shareTarget?.shareContent(context, shareBeen)
    }

}
