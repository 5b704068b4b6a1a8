/*
 * Connects the "search all" view to SerchAllModelImpl, which is created lazily and reused. search
 * forwards each flattened result list to the view.
 */
package com.eldatro.riskconsult.ui.fragment.search.all

import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl

class SerchAllPresenterImpl(view: SerchAllContract.View) :
    SearchBasePresenterImpl<SerchAllContract.View ,SerchAllContract.Model>(view),SerchAllContract.Presenter {

    private val mModel by lazy {
        SerchAllModelImpl()
    }

    override val model: SerchAllContract.Model get() {
        return mModel
    }

    fun search(name: String?) {
        model.searchAll(object : CommonObserver<MutableList<Any>>(){
            override fun onSuccess(result: MutableList<Any>) {
                view.showAllResults(result)
            }

            // Failures are ignored here, so the view is not updated.
            override fun onFailure(errorMsg: String?) {
            }
        },name)
    }

}
