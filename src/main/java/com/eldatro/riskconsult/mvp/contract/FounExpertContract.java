/*
 * Defines the Model, Presenter and View roles for a screen that searches experts and fills its
 * filter choices: majors, provinces, cities, hospitals and doctor titles. Each Model call takes an
 * RxJava Observer that receives a BaseEntity-wrapped reply. Each matching View method takes the
 * unwrapped list, so the types line up for results to go from Model through Presenter to View.
 * Presenter methods take the same arguments as their Model calls, minus the observer.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.CityBeen;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen;
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen;
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen;
import com.eldatro.riskconsult.entity.commont.MajorBeen;
import com.eldatro.riskconsult.entity.commont.ProvinceBeen;
import com.eldatro.riskconsult.entity.request.RqExpertBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FounExpertContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * Gives the same MajorBeen element type as loadAllMajors, narrowed by nodeName. The View
         * has two MajorBeen callbacks, showMajors and showMajorOptions, so which one gets a result
         * is decided outside this interface.
         */
        void loadMajorsByParent(@NotNull final Observer<BaseEntity<List<MajorBeen>>> observer,
                                @NotNull final String nodeName);

        void loadAllMajors(
                @NotNull final Observer<BaseEntity<List<MajorBeen>>> observer);

        void loadProvinces(@NotNull final Observer<BaseEntity<List<ProvinceBeen>>> observer);

        /**
         * The expert search returns a BaseListBeen page wrapper rather than a bare list. The View
         * splits results into showExperts and showMoreExperts, which take the same type, so the
         * caller has to track whether a reply replaces or extends what is shown.
         */
        void searchExperts(@NotNull final Observer<BaseEntity<BaseListBeen<ExpertFounBeen>>> observer,
                           @NotNull final RqExpertBeen body);

        /**
         * Both the province name and the page number are required. The page is primitive, so it
         * cannot be left out as null.
         */
        void loadCities(@NotNull final Observer<BaseEntity<List<CityBeen>>> observer,
                        @NotNull final String province, final int page);

        /**
         * city comes before province here, and both are Strings, so a swapped call still compiles.
         * The Presenter's getHospitalList keeps the same order.
         */
        void loadHospitals(@NotNull final Observer<BaseEntity<List<ExperHospitalBeen>>> observer,
                           @NotNull final String city, @NotNull final String province);

        void loadDoctorTitles(@NotNull final Observer<BaseEntity<List<DoctorTitleBeen>>> observer);

    }

    interface Presenter extends BaseContract.BasePresenter {
        void getHospitalList(@NotNull String city, @NotNull String province);
        void searchMajor(@NotNull String nodeName);
        void getProvinceList();
        void getTitleList();
        void getMajorList();
        void getCityList(@NotNull String province, int page);
        void getExpertList(@NotNull RqExpertBeen rqData);

    }

    interface View extends BaseContract.BaseView {
        /**
         * Shares its parameter type with showMajorOptions, and nothing in the type tells the two
         * apart.
         */
        void showMajors(@NotNull final List<MajorBeen> body);

        void showMajorOptions(@NotNull final List<MajorBeen> body);

        void showHospitals(@NotNull final List<ExperHospitalBeen> body);

        void showExperts(@NotNull final List<ExpertFounBeen> body);

        void showMoreExperts(@NotNull final List<ExpertFounBeen> body);

        void showCities(@NotNull final List<CityBeen> body);

        void showProvinces(@NotNull final List<ProvinceBeen> body);

        void showDoctorTitles(@NotNull final List<DoctorTitleBeen> body);

    }
}
