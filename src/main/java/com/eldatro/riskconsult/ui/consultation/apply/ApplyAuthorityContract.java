/*
 * Groups three empty model, view and presenter interfaces that only inherit the base MVP contract
 * and add no methods.
 */
package com.eldatro.riskconsult.ui.consultation.apply;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface ApplyAuthorityContract {

    interface Model extends BaseContract.BaseModel {

    }

    interface View extends BaseContract.BaseView {

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
