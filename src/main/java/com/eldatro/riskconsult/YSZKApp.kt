/*
 * Sets up process-wide state and the third-party services once, when the app process starts.
 * onCreate publishes the instance first. It then initializes download, IM, WeChat, crash
 * reporting, networking with switchable server addresses, push, the X5 web core and audio
 * conversion, in that order. Last, it records whether this is the main process. The companion
 * holds static flags for privacy consent, expert binding and voice input, while the instance keeps
 * the image base address set by updateAp.
 */
package com.eldatro.riskconsult

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

import cafe.adriel.androidaudioconverter.AndroidAudioConverter
import cafe.adriel.androidaudioconverter.callback.ILoadCallback

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.obleria.domain.launcher.DomainLauncher
import com.liulishuo.filedownloader.FileDownloader
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.net.download.DownloadManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.OSUtils
import com.obrivex.lib_im.IMManager
import com.obrivex.lib_im.IMRequiredInfo
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import com.eldatro.riskconsult.ui.smalltools.ToolHelper
import com.eldatro.riskconsult.utils.SPDownloadUtil

import io.reactivex.plugins.RxJavaPlugins

import java.util.HashMap

class YSZKApp: GlobalApplication() {

    companion object {
        var privacyAgreed = false
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: YSZKApp

        /** 是否已经绑定为专家 (OverdueBeen.asExpert of the startup check) */
        private var asExpert = false

        /**
         * Stored statically, so the value lasts only for the life of the process and starts as
         * false.
         */
        fun setAsExpert(asExpert: Boolean) {
            this.asExpert = asExpert
        }

        fun isExpertUser(): Boolean = asExpert

        /** 是否允许录音 (voice input of the comment boxes) */
        var voiceEnabled = true

        /**
         * The getter returns the same public field, so callers can set voiceEnabled directly; it
         * defaults to true.
         */
        fun isVoiceEnabled(): Boolean = voiceEnabled
    }
    /**
     * Stays false until the last step of onCreate, so anything reading it during the earlier
     * initialization calls sees false.
     */
    var mainProcess = false
        private set
    var channelId = ""
    var networkType = 0
    /** 直播间参数 ap: the address that relative avatar paths of the live chat are joined to */
    private var apUrl = ""

    /**
     * The value is stored as given, with no checking, and replaces any earlier one.
     */
    fun updateAp(ap: String) {
        apUrl = ap
    }

    /**
     * Returns an empty string until updateAp has been called.
     */
    fun getImageBaseUrl(): String = apUrl
    override fun onCreate() {
        super.onCreate()
        // Assigned right after super so that the init calls and callbacks below can already reach
        // YSZKApp.instance.
        instance = this
        //初始化下载模块
        DownloadManager.init(this)

        //提前加载数据
        ToolHelper.initData()

        // Without a handler, RxJava 2 sends undeliverable errors to the thread's uncaught
        // exception handler, which crashes the app; here they are only printed.
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
        }

        IMManager.init(object : IMRequiredInfo {
            override fun getApplicationContext(): Application {
                return this@YSZKApp
            }

            override fun getChannelVersion(): String {
                return "1_4.3.8" //返回为渠道号+_+版本号
            }

            override fun getUrl(): String {
                return "wss://im.service.example:443/ue-ws"
            }
        })


        //启动im服务
        IMManager.getInstance().startService()

        //创建微信接口对象 appId 可输入自己的企业信息
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            .registerApp("YOUR_WECHAT_APP_ID")

        // The application context is used so that the utility never holds on to an Activity.
        SPDownloadUtil.context = applicationContext

        //初始化FileDownloader组件
        FileDownloader.init(applicationContext)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        LogUtils.setDebug(false)

        //初始化网络框架
        NetManager.init("https://api.service.example/v1/", "", "")
        //设置  DomainLauncher 地址变化的回调
        DomainLauncher.getInstance().setCallback(object : DomainLauncher.SettingChangeCallback {
            // The string template turns a null address into the text "null" before it is passed as
            // the new base URL.
            override fun onIpChanged(newIp: String?) {
                //切换成功后，收到回调刷新IP
                NetManager.changeBaseUrl("$newIp")
            }

            override fun onNoteChanged(note: String?) {
                //设置描述的回调
            }
        })
        //设置中添加环境地址
        DomainLauncher.getInstance()
        .addDomain("http://192.168.10.201:8080/v1/", "(本地服务器)")
        .addDomain("http://192.168.10.179:8080/v1/", "(张三)")
        .addDomain("http://192.168.10.195:8080/v1/", "(李四)")
        .addDomain("https://api.service.example/v1/", "(正式服务器)")

        // 初始化push service
        PushServiceFactory.init(this);
        // The device id in onSuccess is read again from the factory rather than taken from the
        // response string.
        val pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, object : CommonCallback {
            override fun onSuccess(response: String) {
                LogUtils.e("deviceId->${PushServiceFactory.getCloudPushService().deviceId}","GlobalApplication")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                LogUtils.e("pushService==onFailed->$errorMessage","GlobalApplication")
            }
        })

        //------------------------------------x5开始---------------------------------------------------//
        val map: MutableMap<String, Any> = HashMap()
        // These settings are handed to initTbsSettings before initX5Environment runs.
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                Log.e("YSZKApp","onCoreInitFinished")
            }
            override fun onViewInitFinished(isX5: Boolean) {
                Log.e("YSZKApp","onViewInitFinished->$isX5")
            }
        })
        //------------------------------------x5结束---------------------------------------------------//
        //音频转换功能
        AndroidAudioConverter.load(this, object : ILoadCallback {
            override fun onSuccess() {
            }

            // A load failure is only printed; startup continues without audio conversion.
            override fun onFailure(error: Exception) {
                error.printStackTrace()
            }
        })

        //判断当前是否是主进程
        mainProcess = OSUtils.isMainProcess()

    }

    override fun onTerminate() {
        super.onTerminate()
        // Stops the IM service that onCreate started.
        IMManager.getInstance().stopService()
    }
}
