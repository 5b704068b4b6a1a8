/*
 * Declares View, Model and Presenter interfaces that add no methods to their BaseContract
 * counterparts.
 */
package com.eldatro.riskconsult.ui.expert;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface ExpertHomeContract {
    interface View extends BaseContract.BaseView{
    }
    interface Model extends BaseContract.BaseModel{
    }
    interface Presenter extends BaseContract.BasePresenter{}
}
