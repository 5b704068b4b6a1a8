/*
 * MVP contract for the course introduction, whose Model, View and Presenter interfaces add no
 * methods.
 */
package com.eldatro.riskconsult.ui.online.introduction;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface CourseIntroductionContract {

    interface Model extends BaseContract.BaseModel {

    }

    interface View extends BaseContract.BaseView {

    }

    interface Presenter extends BaseContract.BasePresenter {

    }

}
