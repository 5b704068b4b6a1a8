/*
 * Connects the learning view to its model, which is created lazily the first time the model
 * property is read.
 */
package com.eldatro.riskconsult.ui.mine.learn

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class MyLearnPresenterImpl(view: MyLearnContract.View) :
    BasePresenterImpl<MyLearnContract.View, MyLearnContract.Model>(view),
    MyLearnContract.Presenter {

    override val model get() = mModel
    private val mModel: MyLearnContract.Model by lazy { MyLearnModelImpl() }
}
