/*
 * Presenter for the exam screen. It is bound to the given view and creates its
 * ExaminationModelImpl lazily, on first access to model.
 */
package com.eldatro.riskconsult.ui.score.exam.examination

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

/**
 * @describe 考试
 */
class ExaminationPresenterImpl(view: ExaminationContract.View) : BasePresenterImpl<ExaminationContract.View, ExaminationContract.Model>(view),
    ExaminationContract.Presenter {

    override val model : ExaminationContract.Model by lazy { ExaminationModelImpl() }

}
