/*
 * Declares no methods of its own; each of View, Model and Presenter only extends its BaseContract
 * counterpart.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.BaseContract;

/**
 * FDA 搜索二级页（空白占位）
 */
public interface FDASearchTwoContract {
    interface View extends BaseContract.BaseView {
    }

    interface Model extends BaseContract.BaseModel {
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
