/*
 * Receives WeChat SDK callbacks. The activity passes its launching intent to the IWXAPI, which
 * calls back onReq or onResp on this handler, and the response result is shown in tvResult.
 */
package com.eldatro.riskconsult.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dratetix.lib_common.utils.LogUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.eldatro.riskconsult.R
import kotlinx.android.synthetic.main.activity_wx_entry.*

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    lateinit var wxapi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_entry)

        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns it, then dispatches it like the first one.
        setIntent(intent)
        wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // A null response is only logged, and the text view is left unchanged.
        LogUtils.e("code->${resp?.errCode}", "WXEntryActivity")
        resp?.apply {
            when (errCode) {
                // Only ERR_OK shows the success text; every other code shows the error text.
                BaseResp.ErrCode.ERR_OK -> tvResult.text = "正确返回"
                else -> tvResult.text = "错误返回"
            }
        }
    }
}
