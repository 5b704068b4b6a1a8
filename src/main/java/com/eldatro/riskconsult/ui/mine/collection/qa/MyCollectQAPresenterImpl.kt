/*
 * Connects the Q&A collection view to its model. loadPage asks the model for a page and passes
 * either the records or the failure message on to the view.
 */
package com.eldatro.riskconsult.ui.mine.collection.qa

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen

class MyCollectQAPresenterImpl(view: MyCollectQAContract.View) : BasePresenterImpl<MyCollectQAContract.View, MyCollectQAContract.Model>(view), MyCollectQAContract.Presenter {
    override val model get() = mModel
    private val mModel: MyCollectQAContract.Model by lazy { MyCollectQAModelImpl() }

    override fun loadPage(page: Int){
        mModel.fetchQas(object : CommonObserver<MyCollectQABeen>(){
            override fun onSuccess(t: MyCollectQABeen) {
                // Only the records list reaches the view, and showQas decides whether it replaces
                // or extends the shown list.
                view.showQas(t.records)
            }

            // A failure shows the server's message.
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, page)
    }
}
