/*
 * Connects the collection view to its model: loadData asks the model for the merged collection
 * list and passes a successful result straight to showNewCollection.
 */
package com.eldatro.riskconsult.ui.mine.collection.new_

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class MyCollectionPresenterImpl(view:MyCollectionContract.View):BasePresenterImpl<MyCollectionContract.View,MyCollectionContract.Model>(view),MyCollectionContract.Presenter {
    override val model by lazy { MyCollectionModelImpl() }

    override fun loadData() {
        model.fetchNewCollection(object : CommonObserver<List<Any>>() {
            override fun onSuccess(t: List<Any>) {
                view.showNewCollection(t)
            }

            override fun onFailure(msg: String?) {

            }
        })
    }
}
