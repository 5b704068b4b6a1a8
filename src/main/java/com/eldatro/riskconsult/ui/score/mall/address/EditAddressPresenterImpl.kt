/*
 * Links the address view to EditAddressModelImpl. Each presenter call builds an anonymous
 * CommonObserver, hands it to the model with the request data, and passes a successful result on
 * to the view.
 */
package com.eldatro.riskconsult.ui.score.mall.address

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ShopAddressInfoBeen

class EditAddressPresenterImpl(view: EditAddressContract.View)
    : BasePresenterImpl<EditAddressContract.View, EditAddressContract.Model>(view)
    ,EditAddressContract.Presenter
{

    // The model is only built on the first save or load call.
    override val model : EditAddressContract.Model by lazy { EditAddressModelImpl() }
    override fun saveAddress(params: ShopAddressInfoBeen) {
        model.saveAddress(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.showSaveResult(t)
            }

            // A failed save calls no view method, so only a success reaches the view.
            override fun onFailure(errorMsg: String?) {}

        },params)
    }

    override fun loadAddressInfo(orderId: String) {
        model.loadAddress(object : CommonObserver<ShopAddressInfoBeen>() {
            override fun onSuccess(t: ShopAddressInfoBeen) {
                view.showAddress(t)
            }

            override fun onFailure(errorMsg: String?) {}
        }, orderId)
    }
}
