/*
 * Presenter for the splash screen that sends a heartbeat, requests screen ads and tries automatic
 * login with a stored account. The heartbeat result updates a value on the app instance. A
 * successful login writes to shared preferences and sets ad visibility. A failed login finishes
 * the splash.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.HeartBeen
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.request.RQHeartBeen
import com.eldatro.riskconsult.mvp.contract.SplashContract
import com.eldatro.riskconsult.mvp.model.SplashModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SplashPresenterImpl(view: SplashContract.View)
    : BasePresenterImpl<SplashContract.View, SplashContract.Model>(view),
    SplashContract.Presenter {

    override val model by lazy { SplashModelImpl() }

    override fun sendHeartbeat(params: RQHeartBeen) {

        model.sendHeartbeat(object :CommonObserver<HeartBeen>(){
            override fun onSuccess(t: HeartBeen) {
                // minReadSec is multiplied by 1000 before it is stored on the app instance, so 5
                // becomes 5000.
                YSZKApp.instance.networkType = t.minReadSec * 1000
            }

            override fun onFailure(message: String?) {
            }
        },params)
    }

    override fun loadScreenAd() {
        // Uses a plain RxJava Observer instead of CommonObserver, so all four callbacks, including
        // onSubscribe, have to be overridden.
        model.loadBanners(
            object :Observer<BaseEntity<List<BannerBeen>>>{
                override fun onNext(t: BaseEntity<List<BannerBeen>>) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

            }
        )
    }

    override fun autoLogin(oldAccount: String) {
        model.autoLogin(object :CommonObserver<LonginBeen>(){
            // Any login failure ends the splash at once.
            override fun onFailure(message: String?) {
                view.onSplashFinished()
            }

            override fun onSuccess(t: LonginBeen) {
                // The token and the account are both written to the same preference file, under
                // the keys token and account, before the view is told about ad visibility.
                SharedPrefUtil.open("SharedPreferences_yszk").putString("token", t.uetk)
                SharedPrefUtil.open("SharedPreferences_yszk")
                    .putString("account", oldAccount)
                view.setAdVisible(t.completed)
            }
        },oldAccount)
    }

}
