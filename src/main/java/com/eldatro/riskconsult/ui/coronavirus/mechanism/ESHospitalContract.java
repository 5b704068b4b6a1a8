/*
 * Declares the MVP roles for a screen that loads addresses and mechanisms. The Presenter starts
 * each load, either with no arguments or from a request object. The Model performs the load and
 * reports through an RxJava Observer of BaseEntity. The View accepts the resulting lists.
 */
package com.eldatro.riskconsult.ui.coronavirus.mechanism;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ESAddressBeen;
import com.eldatro.riskconsult.entity.commont.MechanismBeen;
import com.eldatro.riskconsult.entity.request.RqMechanismBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ESHospitalContract {
    interface View extends BaseContract.BaseView{
        void showAddresses(@NotNull List<ESAddressBeen> addresses);
        void showMechanisms(@NotNull List<MechanismBeen> beens);
    }
    interface Model extends BaseContract.BaseModel{
        void loadAddresses(@NotNull Observer<BaseEntity<List<ESAddressBeen>>> observer);
        /**
         * Unlike addresses, mechanisms need an RqMechanismBeen request and arrive inside a
         * BaseListBeen wrapper, while the View's showMechanisms takes only a plain List.
         */
        void loadMechanisms(@NotNull Observer<BaseEntity<BaseListBeen<MechanismBeen>>> observer, @NotNull RqMechanismBeen rqMechanismBeen);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadAddresses();
        void loadMechanisms(@NotNull RqMechanismBeen rqMechanismBeen);
    }
}
