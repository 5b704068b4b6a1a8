/*
 * Lays out the expert search screen as MVP roles, where the presenter's six loads mirror the
 * model's six and drop only the Observer argument. Lookup lists for doctor titles, provinces,
 * majors, cities and hospitals come back as a BaseEntity around a plain List, while the expert
 * search returns a paged BaseListBeen. Cities take a province String and hospitals take both
 * province and city, so those loads depend on earlier picks. Each result reaches the view through
 * its own show method.
 */
package com.eldatro.riskconsult.ui.consultation.expert.activity;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.CityBeen;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen;
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen;
import com.eldatro.riskconsult.entity.commont.MajorBeen;
import com.eldatro.riskconsult.entity.commont.ProvinceBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQExpertBeen;
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ExpertListContract {
    interface Model extends BaseContract.BaseModel {

        /**
         * Titles, provinces and majors load with no arguments; cities and hospitals need names.
         */
        void loadDoctorTitles(@NotNull Observer<BaseEntity<List<DoctorTitleBeen>>> observer);

        void loadCities(@NotNull Observer<BaseEntity<List<CityBeen>>> observer, @NotNull String province);

        /**
         * Filters are split between rqExpertBeen and the two id lists. Pass empty lists, not null,
         * when nothing is chosen; mode (9997 or 9998) decides which list filters and marks results.
         */
        void loadExperts(@NotNull Observer<BaseEntity<BaseListBeen<ResExpertBeen>>> observer,
                         @NotNull RQExpertBeen rqExpertBeen,
                         @NotNull List<String> firstIdList,
                         @NotNull List<String> twoIdList,
                         int mode
        );

        void loadProvinces(@NotNull Observer<BaseEntity<List<ProvinceBeen>>> observer
        );

        void loadMajors(@NotNull Observer<BaseEntity<List<MajorBeen>>> observer
        );

        /**
         * Both names are required non-null, so a city must be known before hospitals can load.
         */
        void loadHospitals(@NotNull Observer<BaseEntity<List<ExperHospitalBeen>>> observer,
                           @NotNull String province,
                           @NotNull String city

        );
    }

    interface View extends BaseContract.BaseView {

        void showProvinces(@NotNull List<ProvinceBeen> data);

        void showHospitals(@NotNull List<ExperHospitalBeen> data);

        /**
         * Only the expert search arrives paged; every other show method here receives a flat List.
         */
        void showExperts(@NotNull BaseListBeen<ResExpertBeen> data);

        void showCities(@NotNull List<CityBeen> cityBeens);

        void showDoctorTitles(@NotNull List<DoctorTitleBeen> data);

        void showMajors(@NotNull List<MajorBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The three no-argument loads take no input from one another, so they can be issued in any
         * order.
         */
        void loadDoctorTitles();

        void loadProvinces();

        void loadMajors();

        void loadCities(@NotNull String province);

        void loadHospitals(@NotNull String province, @NotNull String city);

        /**
         * Matches the model's loadExperts argument for argument minus the Observer, so the values
         * can be passed straight through, including the int mode.
         */
        void loadExperts(@NotNull RQExpertBeen params, @NotNull List<String> firstIdList, @NotNull List<String> twoIdList, int mode);
    }
}
