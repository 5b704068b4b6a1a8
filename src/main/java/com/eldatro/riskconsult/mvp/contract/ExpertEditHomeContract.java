/*
 * MVP contract that loads the list of doctor titles, with no paging or filter argument, and hands
 * it to the View.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 专家主页编辑契约
 */
public interface ExpertEditHomeContract {
    interface View extends BaseContract.BaseView {
        void showDoctorTitles(@NotNull List<DoctorTitleBeen> list);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The only argument is the Observer; the result is wrapped in BaseListBeen, while
         * showDoctorTitles takes a bare List.
         */
        void loadDoctorTitles(@NotNull Observer<BaseEntity<BaseListBeen<DoctorTitleBeen>>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDoctorTitles();
    }
}
