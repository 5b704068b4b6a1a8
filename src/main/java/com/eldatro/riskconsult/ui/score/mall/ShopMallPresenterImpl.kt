/*
 * Drives the score mall screen. Each public method starts one Model request with an anonymous
 * CommonObserver whose onSuccess passes the unwrapped result to a View method. Every onFailure is
 * empty, so a failed request leaves the view unchanged. The Model is a ShopMallModelImpl, created
 * lazily on first use and exposed through the model property.
 */
package com.eldatro.riskconsult.ui.score.mall

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.GoodsBeen
import com.eldatro.riskconsult.entity.commont.ScoreBeen
import com.eldatro.riskconsult.ui.score.mall.ShopMallContract.Model
import com.eldatro.riskconsult.ui.score.mall.ShopMallContract.Presenter
import com.eldatro.riskconsult.ui.score.mall.ShopMallContract.View

class ShopMallPresenterImpl(view : View) : BasePresenterImpl<View, Model>(view),
    Presenter {

    /**
     * Returns mModel itself, so the base class and this presenter use the same lazily created
     * instance.
     */
    override val model get() = mModel
    private val mModel: Model by lazy {
        ShopMallModelImpl()
    }

    fun checkUpdate() {
        mModel.checkUpdate(object : CommonObserver<UpdateInfo>(){
            override fun onSuccess(t: UpdateInfo) {
                view.showUpdateInfo(t)
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    fun loadGoodsList(versionCode: String) {
        mModel.loadGoods(object : CommonObserver<List<GoodsBeen>>(){
            // Keeps the base handling by calling super first. It also shows errMsg when resCode is
            // exactly "0x123". Whether onSuccess still runs in that case is decided inside
            // CommonObserver's own onNext.
            override fun onNext(t: BaseEntity<List<GoodsBeen>>) {
                super.onNext(t)
                if(t.resCode == "0x123") {
                    view.showMessage(t.errMsg)
                }
            }
            override fun onSuccess(t: List<GoodsBeen>) {
                view.showGoods(t)
            }

            override fun onFailure(msg: String?) {
            }
        },versionCode)
    }

    fun loadScore() {
        mModel.loadUserScore(object : CommonObserver<ScoreBeen>(){
            override fun onSuccess(t: ScoreBeen) {
                view.showScore(t)
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * The Boolean from checkAddressType is passed straight to showAddressTypeHint.
     */
    fun checkAddressType() {
        mModel.checkAddressType(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.showAddressTypeHint(t)
            }

            override fun onFailure(msg: String?) {
            }
        })
    }
}
