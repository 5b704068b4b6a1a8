/*
 * Declares empty presenter, view and model roles for the learning screen, so each implementation
 * needs only what the base contract types ask for.
 */
package com.eldatro.riskconsult.ui.mine.learn;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface MyLearnContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
    }
}
