/*
 * Declares model, view and presenter interfaces with no members of their own, so implementers get
 * only what the base contract defines.
 */
package com.eldatro.riskconsult.ui.consultation.apply.permission;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface NoPermissionContract {

    interface Model extends BaseContract.BaseModel {

    }

    interface View extends BaseContract.BaseView {

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
