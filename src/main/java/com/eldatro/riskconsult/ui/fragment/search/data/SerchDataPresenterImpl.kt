/*
 * Runs a data search through the lazily created SerchDataModelImpl and passes the resulting mixed
 * list of headers and items to the view's showDataResults. onFailure is received but leaves the
 * view unchanged.
 */
package com.eldatro.riskconsult.ui.fragment.search.data

import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl

class SerchDataPresenterImpl(view: SerchDataContract.View) :
    SearchBasePresenterImpl<SerchDataContract.View, SerchDataContract.Model>(view),
    SerchDataContract.Presenter {

    override val model: SerchDataContract.Model by lazy { SerchDataModelImpl() }


    fun search(keyword: String?) {
        model.searchData(object : CommonObserver<List<Any>>() {
            override fun onFailure(msg: String?) {
            }

            override fun onSuccess(t: List<Any>) = view.showDataResults(t)
        }, keyword)
    }


}
