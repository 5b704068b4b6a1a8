package com.eldatro.riskconsult.ui.qa.shunt;

import com.eldatro.riskconsult.base.mvp.BaseContract;

/**
 * Empty MVP contract; all three parts add nothing to the base types.
 */
public interface CommentContract {

    interface View extends BaseContract.BaseView {
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface Model extends BaseContract.BaseModel {
    }
}
