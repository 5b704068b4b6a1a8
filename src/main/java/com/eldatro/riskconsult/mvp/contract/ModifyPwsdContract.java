/*
 * Declares empty Model, Presenter and View roles that add nothing to BaseContract's base
 * interfaces.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface ModifyPwsdContract {
    interface Model extends BaseContract.BaseModel {

    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

    }
}
