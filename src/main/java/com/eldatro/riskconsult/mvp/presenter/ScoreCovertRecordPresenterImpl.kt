/*
 * Presenter that only ties the score record contract to its model, created lazily on first access;
 * it adds no request methods.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.ScoreCovertRecordContract
import com.eldatro.riskconsult.mvp.model.ScoreCovertRecordModelImpl

class ScoreCovertRecordPresenterImpl(view: ScoreCovertRecordContract.View)
    : BasePresenterImpl<ScoreCovertRecordContract.View, ScoreCovertRecordContract.Model>(view),
    ScoreCovertRecordContract.Presenter {

    override val model by lazy { ScoreCovertRecordModelImpl() }


}
