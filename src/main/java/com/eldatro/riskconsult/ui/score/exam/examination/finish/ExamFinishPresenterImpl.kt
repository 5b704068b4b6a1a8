/*
 * Presenter for the finished-exam stage. It is bound to the given view and creates
 * ExamFinishModelImpl lazily.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.finish

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

/**
 * @describe 考完
 */
class ExamFinishPresenterImpl(view: ExamFinishContract.View) : BasePresenterImpl<ExamFinishContract.View, ExamFinishContract.Model>(view),
    ExamFinishContract.Presenter {

    override val model by lazy { ExamFinishModelImpl() }

}
