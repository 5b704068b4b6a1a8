/*
 * Requests the tool list from a lazily created model and hands each emitted list to the view. The
 * subscription's Disposable is passed to addDisposable, while completion and errors are ignored,
 * so a failed load leaves the view unchanged.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AssistantToolBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class NewToolListPresenterImpl(
    view: NewToolListContract.View
) : BasePresenterImpl<NewToolListContract.View, NewToolListContract.Model>(view)
    , NewToolListContract.Presenter {

    override val model get() = mModel
    private val mModel: NewToolListContract.Model by lazy { NewToolListModelImpl() }

    fun loadTools(){
        mModel.loadToolList(object : Observer<List<AssistantToolBean>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: List<AssistantToolBean>) {
                // The non-null assertion throws if the view is null when the list arrives.
                view!!.showToolList(t)
            }

            override fun onError(e: Throwable) {
            }

        })
    }
}
