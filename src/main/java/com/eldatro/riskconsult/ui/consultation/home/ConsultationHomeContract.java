/*
 * Feeds the consultation home screen from three independent loads: permission, banners and
 * department. Each model call answers through an Observer of BaseEntity, and the view gets the
 * unwrapped value through a matching show method. Presenter checkPermission pairs with model
 * loadPermission and view showPermission. Presenter loadDepartments pairs with the singular model
 * loadDepartment, which yields one TCDepartmentBeen.
 */
package com.eldatro.riskconsult.ui.consultation.home;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen;
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen;
import com.eldatro.riskconsult.ui.consultation.entity.TCDepartmentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ConsultationHomeContract {

    interface Model extends BaseContract.BaseModel {

        void loadPermission(@NotNull Observer<BaseEntity<PermissionResultBeen>> observer);

        /**
         * Only banners take an onlyActive flag; the permission and department loads have no such
         * switch.
         */
        void loadBanners(@NotNull Observer<BaseEntity<List<ConsultationBannerBeen>>> observer, boolean onlyActive);

        void loadDepartment(@NotNull Observer<BaseEntity<TCDepartmentBeen>> observer);
    }

    interface View extends BaseContract.BaseView {
        void showBanners(@NotNull List<ConsultationBannerBeen> banners);

        void showPermission(@NotNull PermissionResultBeen permissionResultBeen);

        void showDepartment(@NotNull TCDepartmentBeen data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void checkPermission();

        /**
         * The onlyActive flag is passed on to the model's loadBanners, and it is the only input
         * any of these three loads takes.
         */
        void loadBanners(boolean onlyActive);

        void loadDepartments();
    }
}
