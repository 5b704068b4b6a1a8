/*
 * Supplies the search view with keyword suggestions through inner observer classes that a caller
 * hands to model requests. The model is an anonymous BaseModelImpl. Its api property is created on
 * first use by NetManager.getInstance().create for Api::class.java and then reused.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AssociateWordBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearcContract
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl

class MultipleSearcPresenterImpl(view : MultipleSearcContract.View) : BasePresenterImpl<MultipleSearcContract.View, MultipleSearcContract.Model>(view), MultipleSearcContract.Presenter {

    override val model: MultipleSearcContract.Model get() {
        return mModel;
    }

    // MultipleSearcModelImpl is left out of the build (its Api calls have no endpoint here); the
    // contract's Model declares nothing, so a plain model serves.
    private val mModel by lazy { object : BaseModelImpl<Api>(), MultipleSearcContract.Model { override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) } } }

    /**
     * Each instance keeps the keyword it was created with and passes it to showAssociateWords
     * along with the returned words. This pairs every result with the keyword of its own request.
     */
    inner class KeywordAssociateObserver(private val keyword : String) : CommonObserver<List<AssociateWordBeen>>() {

        override fun onSuccess(t: List<AssociateWordBeen>) {
            view.showAssociateWords(t,keyword);
        }

        override fun onFailure(errorMsg: String?) {
        }

    }

    /**
     * Typed for a Boolean result; unlike KeywordAssociateObserver it holds no keyword and passes
     * nothing to the view.
     */
    inner class KeywordSubmitObserver : CommonObserver<Boolean>() {

        override fun onSuccess(data: Boolean) {

        }

        override fun onFailure(errorMsg: String?) {
        }
    }

}
