/*
 * Links the tool-list activity to its model. loadTools subscribes an Observer, hands its
 * Disposable to the base presenter through addDisposable, and forwards each emitted list to
 * view.showTools. Completion and errors produce no view change.
 */
package com.eldatro.riskconsult.ui.smalltools

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AssistantToolBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 小助手 Presenter
 */
class AssistantToolPresenterImpl(view: AssistantToolContract.View) : BasePresenterImpl<AssistantToolContract.View,AssistantToolContract.Model>(view),AssistantToolContract.Presenter{

    override val model get() = mModel
    private val mModel: AssistantToolContract.Model by lazy { AssistantToolModelImpl() }

    fun loadTools(){
        mModel.loadTools(object : Observer<List<AssistantToolBean>>{
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: List<AssistantToolBean>) {
                view.showTools(t)
            }

            override fun onError(e: Throwable) {}
        })
    }
}
