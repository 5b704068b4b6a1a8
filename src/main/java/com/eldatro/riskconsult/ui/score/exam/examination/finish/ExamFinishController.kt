/*
 * Controller for the finished-exam stage on the exam activity. It holds a finish presenter bound
 * to itself, created on first access.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.finish

import com.eldatro.riskconsult.ui.score.exam.examination.ExaminationActivity
import com.eldatro.riskconsult.ui.score.exam.examination.base.ExamBaseController

/**
 * @describe 考完
 */
class ExamFinishController(activity: ExaminationActivity) : ExamBaseController(activity),ExamFinishContract.View {
    private val presenter by lazy { ExamFinishPresenterImpl(this) }
}
