/*
 * Acts as the launch screen, and starts only after the user accepts the privacy policy, which is
 * stored as a flag in the SharedPreferences_yszk store. After consent, initSplashData sends a
 * heartbeat, tries to log in automatically with a saved name, and asks for a screen ad. It then
 * shows an ad chosen by weight from a cached banner list, or moves on to MainActivity after 2
 * seconds. The presenter callbacks toLogin, showLoginHint and onSplashFinished, like onDestroy,
 * clear the handler's pending posts, so the delayed jump to MainActivity cannot also fire after
 * them.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQHeartBeen
import com.eldatro.riskconsult.mvp.contract.SplashContract
import com.eldatro.riskconsult.mvp.presenter.SplashPresenterImpl
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginActivity
import com.eldatro.riskconsult.ui.dialog.ImplicitPolicyDialog
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog
import com.eldatro.riskconsult.ui.fragment.AdFragment
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.utils.LoginHintHelper
import java.util.Random

class SplashActivity : BaseMVPActivity<SplashPresenterImpl>(), SplashContract.View {

    override fun getLayoutId(): Int
        = R.layout.activity_splash

    private val mPresenter by lazy { SplashPresenterImpl(this) }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, SplashActivity::class.java))
        }
    }

    override fun getPresenter(): SplashPresenterImpl {
        return mPresenter
    }
    /**
     * Set in initSplashData and passed to LoginActivity by toLogin.
     */
    var account: String?= null
    private fun initSplashData() {
        val rqHeartBeen = RQHeartBeen("563", "4.3.8")
        getPresenter().sendHeartbeat(rqHeartBeen)
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The saved name is removed before the auto-login starts, so it is used once; a later
        // launch finds no name unless it is stored again.
        account = preferences.getString("LOGIN_NAME","")
        if (!TextUtils.isEmpty(account)){
            val editor = preferences.edit()
            editor.remove("LOGIN_NAME")
            editor.apply()
            getPresenter().autoLogin(account!!)
        }
        getPresenter().loadScreenAd()

        try {
            // The cached banner list is JSON stored under Launcher. A parse exception goes to the
            // catch block, which has the same 2-second fallback as the empty case.
            val launcher = SharedPrefUtil.open("SharedPreferences_yszk").getString("Launcher")
            val gson = Gson()
            val dataList = gson.fromJson<List<BannerBeen>>(launcher, object : TypeToken<List<BannerBeen>>() {}.type)
            if (dataList!=null&&!dataList.isNullOrEmpty()){
                showAd(dataList)
            }else{
                // With no banners to show, the app goes to MainActivity after 2000 ms.
                handler.postDelayed({
                    MainActivity.start(this@SplashActivity)
                    finish()
                }, 2000)
            }
        }catch (e:Exception){
            e.printStackTrace()
            handler.postDelayed({
                MainActivity.start(this@SplashActivity)
                finish()
            }, 2000)
        }


    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //弹出隐私协议
        val implicitPolicy = SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("implicitPolicy")
        // If the user cancels the policy dialog, the activity finishes without loading anything.
        if (implicitPolicy){
            //用户已读过隐私政策
            initSplashData()
        }else{
            ImplicitPolicyDialog(
                    onCancel = {
                        finish()
                    },
                    onSure = {
                        SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("implicitPolicy",true)
                        initSplashData()
                    }
            ).apply {
                show( supportFragmentManager, ImplicitPolicyDialog::class.java.simpleName)
            }
        }
    }

    override fun toLogin() {
        handler.removeCallbacksAndMessages(null)
        LoginActivity.start(this,account)
    }

    override fun showLoginHint() {
        handler.removeCallbacksAndMessages(null)
        // The stored token is removed before the login hint dialog is shown.
        SharedPrefUtil.open("SharedPreferences_yszk").remove("token")
        LoginHintHelper.getInstance().showDialog(supportFragmentManager, LoginHintDialog::class.java.simpleName)
    }

    override fun setAdVisible(isSet: Boolean) {
        findViewById<android.view.View>(R.id.flContent)?.visibility = if (isSet) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onSplashFinished() {
        handler.removeCallbacksAndMessages(null)
        MainActivity.start(this)
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initListener() {
    }

    fun onNetworkChanged(netWorkState: Boolean) {
    }
    /**
     * Picks one banner at random, weighted by each banner's weight. For weights 1 and 3, the total
     * is 4 and nextInt returns 0 to 3: 0 falls in the first banner's range [0,1), and 1 to 3 fall
     * in the second's range [1,4).
     */
    fun showAd(list:List<BannerBeen>){
        var totalWeight = 0
        val random = Random()

        for (banner in list) totalWeight += banner.weight
        // If every weight is 0, nextInt cannot take a bound of 0, so the first banner is used.
        val adBanner = if (totalWeight != 0) {
            val weight = random.nextInt(totalWeight)
            var index = 0
            list.run {
                for ((_, mBanner) in this.withIndex()) {
                    if (weight in index until (index + mBanner.weight)) {
                        return@run mBanner
                    }
                    index += mBanner.weight
                }
                get(0)
            }
        } else {
            list[0]
        }
        // The ad fragment replaces the contents of flContent and is added to the back stack.
        AdFragment.newInstance(adBanner).apply {
            supportFragmentManager.beginTransaction().replace(R.id.flContent, this)
                .addToBackStack(null).commit()
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
    }
}
