/*
 * Empty MVP contract: its View, Model and Presenter add nothing to their BaseContract members.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.BaseContract;

/**
 * 广告页契约
 */
public interface AdContract {
    interface View extends BaseContract.BaseView {
    }

    interface Model extends BaseContract.BaseModel {
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
