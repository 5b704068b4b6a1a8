/*
 * Declares the MVP roles for a college list screen. Only the view adds a method, and it takes a
 * whole BaseListBeen page of colleges; the presenter and model add nothing to their base
 * contracts.
 */
package com.eldatro.riskconsult.ui.college.allcollege;

import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen;

import org.jetbrains.annotations.NotNull;

public final class AllCollegeContract {

    public interface View extends BaseContract.BaseView{
        void showCollegeList(@NotNull BaseListBeen<CollegeHomeBeen.CollegeBeen> list);
    }

    public interface Presenter extends BaseContract.BasePresenter{

    }

    public interface Model extends BaseContract.BaseModel{

    }
}
