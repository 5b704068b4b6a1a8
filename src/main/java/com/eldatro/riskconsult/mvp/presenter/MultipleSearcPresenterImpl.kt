package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AssociateWordBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearcContract
import com.eldatro.riskconsult.mvp.model.MultipleSearcModelImpl

class MultipleSearcPresenterImpl(view : MultipleSearcContract.View) : BasePresenterImpl<MultipleSearcContract.View, MultipleSearcContract.Model>(view), MultipleSearcContract.Presenter {

    override fun getModel(): MultipleSearcContract.Model {
        return mModel;
    }

    private val mModel by lazy { MultipleSearcModelImpl() }

    /**
     * Keeps the keyword that produced the request so the view can match the suggestions to the
     * text they belong to.
     */
    inner class KeywordAssociateObserver(private val keyword : String) : CommonObserver<List<AssociateWordBeen>>() {

        override fun onData(t: List<AssociateWordBeen>) {
            // The keyword passed back is the one captured at construction, not whatever the user
            // has typed since.
            view.showAssociateWords(t,keyword);
        }

        override fun onFailure(errorMsg: String?) {
        }

    }

    /**
     * Observer for submitting a keyword; its result and failure are ignored.
     */
    inner class KeywordSubmitObserver : CommonObserver<Boolean>() {

        override fun onData(data: Boolean) {

        }

        override fun onFailure(errorMsg: String?) {
        }
    }

}
