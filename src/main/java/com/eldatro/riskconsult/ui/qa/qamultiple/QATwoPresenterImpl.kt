/*
 * Connects the fragment to QATwoModelImpl: loadQAList passes its arguments straight to the model
 * and sends only the records of a result back to the view.
 */
package com.eldatro.riskconsult.ui.qa.qamultiple

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.QAContentBeen

class QATwoPresenterImpl (view : QATwoContract.View) :
    BasePresenterImpl<QATwoContract.View,QATwoContract.Model>(view),QATwoContract.Presenter{

    /**
     * The model is built lazily on first access through the model getter, and that one instance
     * handles every request this presenter makes.
     */
    private val mModel by lazy { QATwoModelImpl() }

    /**
     * Only a successful response updates the list; a failed request shows the server's message.
     */
    override fun loadQAList(position: Int?, typeId: String?, keyWords: String?, current: Int) {
        model.getQAList(
            object :CommonObserver<BaseListBeen<QAContentBeen>>(){
                override fun onSuccess(t: BaseListBeen<QAContentBeen>) {
                    // Only records reach the view; showQAList then works out from their count
                    // whether more pages can follow.
                    view.showQAList(t.records)
                }

                override fun onFailure(msg: String?) { view.showError(msg) }
            },
            position,
            typeId,
            keyWords,
            current
        )
    }

    override val model: QATwoContract.Model get() {
        return mModel
    }
}
