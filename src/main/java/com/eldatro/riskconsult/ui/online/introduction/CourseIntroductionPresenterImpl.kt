/*
 * Binds the course-introduction view to a model that is created lazily on the first read of model
 * and reused afterwards.
 */
package com.eldatro.riskconsult.ui.online.introduction

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class CourseIntroductionPresenterImpl(
    view: CourseIntroductionContract.View
) : BasePresenterImpl<CourseIntroductionContract.View, CourseIntroductionContract.Model>(view),
    CourseIntroductionContract.Presenter {
    override val model get() = mModel
    private val mModel: CourseIntroductionContract.Model by lazy { CourseIntroductionModelImpl() }
}
