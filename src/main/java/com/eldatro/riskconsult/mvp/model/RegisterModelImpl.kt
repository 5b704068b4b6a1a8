/*
 * Handles account creation. register chains a registration request into a password login and
 * stores the resulting credentials, while the verification-code and agreement calls are single
 * requests through subscribeOnScheduler. The register chain sets its own schedulers: work runs on
 * io and delivery happens on the Android main thread.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.entity.request.RQLoginBeen
import com.eldatro.riskconsult.entity.request.RqRegister
import com.eldatro.riskconsult.exception.RegisterException
import com.eldatro.riskconsult.mvp.contract.RegisterContract
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class RegisterModelImpl : BaseModelImpl<Api>(), RegisterContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun register(observer: Observer<BaseEntity<LonginBeen>>, data: RqRegister) {
        // data.code must be non-null, or the !! throws before any request is made. The body is
        // built from a copy of data, and the original data later supplies the login name and
        // password.
        api
                .registerBase(
                    URLEncoder.encode(data.code!!, "UTF-8"),
                    data.copy().registerData()
                )
            .flatMap {
                // Only result == true goes on to login. False or null ends the stream with a
                // RegisterException whose message is errMsg as text, which is "null" when errMsg
                // is null.
                if (it.result == true)
                    api.loginByPassword(RQLoginBeen(data.loginName, data.password))
                        .map {login->
                            login.result?.let {loginBeen->
                                SharedPreferencesHelper.saveToken(loginBeen.uetk)
                                SharedPreferencesHelper.saveLoginName(data.loginName)
                                SharedPreferencesHelper.savePassword(data.password)
                            }
                            login
                        }
                else Observable.error(RegisterException(it.errMsg.toString()))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun sendVerifyCode(observer: Observer<BaseEntity<String>>, phone: String) {
        subscribeOnScheduler(observer, api.getRegisterCode(phone))
    }

    override fun loadAgreement(observer: Observer<BaseEntity<WebBeen>>) {
        subscribeOnScheduler(observer, api.getContract())
    }
}
