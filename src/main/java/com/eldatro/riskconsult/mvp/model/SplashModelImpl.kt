/*
 * Handles the splash screen's network work: a heartbeat, an automatic login for an old account,
 * and a banner fetch. The automatic login first fetches a stored password, decrypts it and then
 * logs in. The banner fetch preloads each image and caches the list in shared preferences.
 * autoLogin and loadBanners build their own chains, subscribed on the io scheduler and observed on
 * the Android main thread, while sendHeartbeat goes through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.AESUtil
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.HeartBeen
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.request.RQHeartBeen
import com.eldatro.riskconsult.entity.request.RQLoginBeen
import com.eldatro.riskconsult.mvp.contract.SplashContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashModelImpl : SplashContract.Model, BaseModelImpl<Api>() {
    override fun sendHeartbeat(observer: Observer<BaseEntity<HeartBeen>>, params: RQHeartBeen) {
        subscribeOnScheduler(observer, api.submitHeart(params))
    }

    override fun autoLogin(observer: Observer<BaseEntity<LonginBeen>>, oldAccount: String) {
        // The account is AES-encrypted with key1 before it is sent. flatMap chains the login so it
        // starts only after this first call emits its response.
        api.getOldCode(AESUtil.encrypt(key1, oldAccount))
            .flatMap {
                var password: String? = null
                val oldPsw = it.result
                if (oldPsw != null) {
                    // If result is null or decryption throws, password stays null and the login
                    // below is sent with an empty string. Only a successfully decrypted password
                    // is stored under "pwsd".
                    try {
                        password = AESUtil.decrypt(decryptKey, oldPsw)
                        SharedPrefUtil.open("SharedPreferences_yszk").putString("pwsd", password)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                api.loginByPassword(RQLoginBeen(oldAccount, password ?: ""))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun loadBanners(observer: Observer<BaseEntity<List<BannerBeen>>>) {
        api.listScreenBanners("1")
            .map {
                it.result?.let {
                    it.forEach {
                        //图片预加载
                        Glide.with(GlobalApplication.getContext())
                            .load(it.url)
                            .preload()
                    }

                    // This runs only when result is non-null. The old "Launcher" entry is removed
                    // and replaced by the banner list serialized as JSON, and the response itself
                    // passes on unchanged.
                    SharedPrefUtil.open("SharedPreferences_yszk").remove("Launcher")
                    val s = Gson().toJson(it)
                    SharedPrefUtil.open("SharedPreferences_yszk").putString("Launcher", s)
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    }

    //++++++++++++++++++++++++++++++++++加密++++++++++++++++++++++++++++++++++
    private val key1 = "KEY1_PLACEHOLDER"
    private val decryptKey = "KEY2_PLACEHOLDER"


    /**
     * Created lazily on first use, shared by all three requests of this instance.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
}
