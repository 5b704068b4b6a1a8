/*
 * Groups empty View, Model and Presenter interfaces that only inherit the members of
 * BaseContract's base types.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface PerfectDataContract{
    interface View extends BaseContract.BaseView{}
    interface Model extends BaseContract.BaseModel{}
    interface Presenter extends BaseContract.BasePresenter{}
}
