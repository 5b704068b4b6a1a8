/*
 * Declares the roles for a screen that searches MechanismBeen entries with an RqMechanismBeen
 * request and fills province, city and major choices. All three roles extend DBBaseContract rather
 * than the BaseContract used by most neighbouring contracts. Presenter method names and arguments
 * match the Model's, minus the observer.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseContract;
import com.eldatro.riskconsult.entity.commont.CityBeen;
import com.eldatro.riskconsult.entity.commont.MajorBeen;
import com.eldatro.riskconsult.entity.commont.MechanismBeen;
import com.eldatro.riskconsult.entity.commont.ProvinceBeen;
import com.eldatro.riskconsult.entity.request.RqMechanismBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MechanismFundContract {
    interface Model extends DBBaseContract.BaseModel {
        void loadProvinces(@NotNull final Observer<BaseEntity<List<ProvinceBeen>>> observer);

        /**
         * Results arrive paged in BaseListBeen, but showMechanisms takes only the list, so any
         * paging data has to be read before the list is handed to the View.
         */
        void loadMechanisms(@NotNull final Observer<BaseEntity<BaseListBeen<MechanismBeen>>> observer,
                            @NotNull final RqMechanismBeen body);

        /**
         * Same signature as FounExpertContract.loadCities: the province name and the page
         * number.
         */
        void loadCities(@NotNull final Observer<BaseEntity<List<CityBeen>>> observer,
                        @NotNull final String province, final int page);

        /**
         * Here majors come paged in a BaseListBeen and need a page number. FounExpertContract's
         * loadAllMajors returns them as a bare List with no page.
         */
        void loadMajors(@NotNull final Observer<BaseEntity<BaseListBeen<MajorBeen>>> observer,
                        final int currentPage);

    }

    interface Presenter extends DBBaseContract.BasePresenter {
        void loadProvinces();

        void loadCities(@NotNull final String province, final int page);

        void loadMajors(final int page);

        void loadMechanisms(@NotNull final RqMechanismBeen rqMechanismBeen);

    }

    interface View extends DBBaseContract.BaseView {
        void showMechanisms(@NotNull final List<MechanismBeen> list);

        void showMajors(@NotNull final List<MajorBeen> list);

        void showCities(@NotNull final List<CityBeen> list);

        void showProvinces(@NotNull final List<ProvinceBeen> list);
    }
}
