/*
 * Splits the personal-data screen into three roles. The presenter exposes load and modify actions.
 * The model fetches or updates each item and hands the reply, wrapped in BaseEntity, to an RxJava
 * Observer. The view receives the unwrapped value through a matching show method. No method
 * returns a value, so every result arrives later through the Observer, which each model method
 * takes as its first argument.
 */
package com.eldatro.riskconsult.ui.mine.info;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DeparmentBeen;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen;
import com.eldatro.riskconsult.entity.commont.FaceBeen;
import com.eldatro.riskconsult.entity.commont.HeadBeen;
import com.eldatro.riskconsult.entity.commont.UserBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PersonalDataContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
        void loadUserInfo();

        void loadFaceInfo();

        /**
         * The model's updateUser replies with a UserBeen, the same type showUserInfo accepts, so
         * the reply can be shown without another fetch.
         */
        void modifyInfo(@NotNull UserBeen been);

        void loadDepartments();

        void loadDoctorTitles();

        void loadHeadImage();
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showFaceInfo(@NotNull FaceBeen info);

        void showHeadImage(@NotNull HeadBeen info);

        void showUserInfo(@NotNull UserBeen info);

        void showDoctorTitles(@NotNull List<DoctorTitleBeen> infos);

        void showDepartments(@NotNull List<DeparmentBeen> infos);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        void fetchFaceInfo(
                @NotNull Observer<BaseEntity<FaceBeen>> result
        );

        void fetchHeadImage(
                @NotNull Observer<BaseEntity<HeadBeen>> result
        );

        void fetchUserInfo(
                @NotNull Observer<BaseEntity<UserBeen>> result
        );

        void updateUser(
                @NotNull Observer<BaseEntity<UserBeen>> result,
                @NotNull UserBeen info
        );

        void fetchDoctorTitles(
                @NotNull Observer<BaseEntity<List<DoctorTitleBeen>>> result
        );

        /**
         * Departments arrive inside a BaseListBeen, but showDepartments takes a plain List, so the
         * page has to be unwrapped first; doctor titles arrive as a bare List.
         */
        void fetchDepartments(
                @NotNull Observer<BaseEntity<BaseListBeen<DeparmentBeen>>> result
        );

    }
}
