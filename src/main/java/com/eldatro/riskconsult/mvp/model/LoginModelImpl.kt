/*
 * Logs a user in by SMS code or by password and keeps the session data that results. Each login
 * posts a status hint on RxBus, then calls the login endpoint. If the response code is "0x002", it
 * calls unbindDevice and may retry the same login. Otherwise the response passes through
 * unchanged. A final map saves the token and credentials before the inherited subscribeOnScheduler
 * delivers the result to the caller's observer. The SMS-code request and the agreement load skip
 * all of this and are forwarded straight to the API.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.entity.request.RQCodeLoginBeen
import com.eldatro.riskconsult.entity.request.RQLoginBeen
import com.eldatro.riskconsult.entity.request.RQUnityBeen
import com.eldatro.riskconsult.mvp.contract.LoginContract
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Serves as the Model side of LoginContract, with all network calls going through the Api
 * interface that the base class is typed on.
 */
class LoginModelImpl : BaseModelImpl<Api>(), LoginContract.Model {

    /**
     * The Retrofit-style service is built from NetManager once, on first access, and then reused
     * for every request this model makes.
     */
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun sendSmsCode(observer: Observer<BaseEntity<String>>, phone: String) {
        subscribeOnScheduler(observer, api.getLoginCode(phone))
    }

    /**
     * The code and phone number are used twice: first for the login request, then for the unbind
     * request if the server asks for one.
     */
    override fun loginWithPhone(
        observer: Observer<BaseEntity<LonginBeen>>,
        code: String,
        phoneNumber: String
    ) {
        // This status event is posted at once, before anything is subscribed, so the hint appears
        // even if the request later fails.
        RxBus.getInstance().post(
            MsgEvent(
                MsgEvent.LOGINR_STATUS
            ).apply { put("hintStr", "登录中...") }
        )
        // The same params object is reused for the retry after unbinding, so both login attempts
        // send identical data.
        val params = RQCodeLoginBeen(code, phoneNumber)
        subscribeOnScheduler(
            observer,
            api.loginByPhoneCode(params).flatMap { rsData ->
                // "0x002": the account is bound to a device; unbind it, then log in again
                if ((rsData.resCode ?: "0") == "0x002") {
                    RxBus.getInstance().post(
                        MsgEvent(
                            MsgEvent.LOGINR_STATUS
                        ).apply { put("hintStr", "解绑中...") }
                    )
                    // The trailing 1 marks this unbind as coming from the phone-code flow; the
                    // password flow passes 0 in the same position.
                    api.unbindDevice(
                        RQUnityBeen(phoneNumber, code, 1)
                    ).flatMap { unityRsData ->
                        when ((unityRsData.resCode ?: "0")) {
                            "0x200" -> {
                                // A retry happens only when the code is "0x200" and result.type is
                                // 0; any other type becomes a local error entity with code "9999".
                                if (unityRsData.result?.type == 0) {
                                    RxBus.getInstance().post(
                                        MsgEvent(
                                            MsgEvent.LOGINR_STATUS
                                        ).apply { put("hintStr", "登录中...") }
                                    )
                                    api.loginByPhoneCode(params)
                                        .map { newRsData ->
                                            newRsData.result?.msg = unityRsData.result?.msg
                                            newRsData
                                        }
                                } else Observable.create<BaseEntity<LonginBeen>> { emitter ->
                                    emitter.onNext(BaseEntity<LonginBeen>().apply {
                                        // The message comes from the unbind result, not from
                                        // errMsg, because in this branch the unbind call itself
                                        // answered with "0x200".
                                        errMsg = unityRsData.result?.msg
                                        resCode = "9999"
                                    })
                                    emitter.onComplete()
                                }
                            }
                            else -> Observable.create<BaseEntity<LonginBeen>> { emitter ->
                                emitter.onNext(BaseEntity<LonginBeen>().apply {
                                    // For any other unbind code, the server's own code and message
                                    // are passed on unchanged.
                                    errMsg = unityRsData.errMsg
                                    resCode = unityRsData.resCode
                                })
                                emitter.onComplete()
                            }
                        }

                    }
                } else Observable.create<BaseEntity<LonginBeen>> { emitter ->
                    emitter.onNext(rsData)
                    // A null resCode is treated as "0", so it never matches "0x002" and the
                    // original response is passed through unchanged.
                    emitter.onComplete()
                }
            }.map { newRsData ->
                newRsData.result?.apply {
                    // The token and login name are saved only when the final response has a
                    // non-null result, whichever branch produced it.
                    SharedPreferencesHelper.saveToken(uetk)
                    SharedPreferencesHelper.saveLoginName(phoneNumber)
                }
                newRsData
            })
    }

    /**
     * Mirrors loginWithPhone, but uses the password endpoint and also keeps the password.
     */
    override fun login(
        observer: Observer<BaseEntity<LonginBeen>>,
        loginName: String,
        pwd: String
    ) {
        RxBus.getInstance().post(
            MsgEvent(
                MsgEvent.LOGINR_STATUS
            ).apply { put("hintStr", "登录中...") }
        )
        // RQLoginBeen carries the name and password for both the first attempt and any retry after
        // unbinding.
        val params = RQLoginBeen(loginName, pwd)
        subscribeOnScheduler(
            observer,
            api.loginByPassword(params).flatMap { rsData ->
                // "0x002": the account is bound to a device; unbind it, then log in again
                if ((rsData.resCode ?: "0") == "0x002") {
                    RxBus.getInstance().post(
                        MsgEvent(
                            MsgEvent.LOGINR_STATUS
                        ).apply { put("hintStr", "解绑中...") }
                    )
                    // Here the login name and password fill the unbind request's first two fields,
                    // and 0 marks the password flow.
                    api.unbindDevice(
                        RQUnityBeen(loginName, pwd, 0)
                    ).flatMap { unityRsData ->
                        when ((unityRsData.resCode ?: "0")) {
                            "0x200" -> {
                                // The same rule applies as in the phone flow: only type 0 leads to
                                // a second loginByPassword call.
                                if (unityRsData.result?.type == 0) {
                                    RxBus.getInstance().post(
                                        MsgEvent(
                                            MsgEvent.LOGINR_STATUS
                                        ).apply { put("hintStr", "登录中...") }
                                    )
                                    api.loginByPassword(params)
                                        .map { newRsData ->
                                            newRsData.result?.msg = unityRsData.result?.msg
                                            newRsData
                                        }
                                } else Observable.create<BaseEntity<LonginBeen>> { emitter ->
                                    emitter.onNext(BaseEntity<LonginBeen>().apply {
                                        // Error entities built here carry no server result of
                                        // their own, only errMsg and resCode.
                                        errMsg = unityRsData.result?.msg
                                        resCode = "9999"
                                    })
                                    emitter.onComplete()
                                }
                            }
                            else -> Observable.create<BaseEntity<LonginBeen>> { emitter ->
                                emitter.onNext(BaseEntity<LonginBeen>().apply {
                                    errMsg = unityRsData.errMsg
                                    resCode = unityRsData.resCode
                                })
                                emitter.onComplete()
                            }
                        }
                    }
                } else Observable.create<BaseEntity<LonginBeen>> { emitter ->
                    emitter.onNext(rsData)
                    emitter.onComplete()
                }
            }.map { newRsData ->
                newRsData.result?.apply {
                    SharedPreferencesHelper.saveToken(uetk)
                    SharedPreferencesHelper.saveLoginName(loginName)
                    // Unlike the phone flow, this path also stores the plain password with
                    // SharedPreferencesHelper.
                    SharedPreferencesHelper.savePassword(pwd)
                }
                newRsData
            })
    }

    /**
     * Loads the agreement content; it posts no status event and applies no unbinding logic.
     */
    override fun loadAgreement(observer: Observer<BaseEntity<WebBeen>>) {
        subscribeOnScheduler(observer, api.getContract())
    }
}
