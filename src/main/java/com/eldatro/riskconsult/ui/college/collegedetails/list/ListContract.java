/*
 * Declares the lists shown inside a college detail page: a one-shot list of resources, a paged
 * list of dynamics, and a thumb toggle on a case. Each model call reports a BaseEntity to an
 * RxJava Observer. The view gets resources as a bare List but dynamics as a whole BaseListBeen
 * page.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ListContract {
    interface Model extends BaseContract.BaseModel{

        /**
         * Not paged: the whole resource list arrives in one BaseEntity.
         */
        void loadCollegeResources(
                @NotNull Observer<BaseEntity<List<CollegeDetailsBeen.ViewResIdIm>>> observer,
                @NotNull String collegeId);

        void loadDynamicPage(
                @NotNull Observer<BaseEntity<BaseListBeen<DynamicBeen>>> observer,
                @NotNull String collegeId,
                int page);

        /**
         * Answers with a BaseEntity of Boolean rather than any list data.
         */
        void setCaseThumb(
                @NotNull Observer<BaseEntity<Boolean>> observer,
                @NotNull String caseId,
                boolean thumb);
    }

    interface View extends BaseContract.BaseView{

        void showCollegeResources(@NotNull List<CollegeDetailsBeen.ViewResIdIm> viewResIdList);

        void showDynamicList(@NotNull BaseListBeen<DynamicBeen> dynamics);

        /**
         * Takes the thumb state together with a separate success flag.
         */
        void updateThumbState(boolean thumbState, boolean success);
    }

    interface Presenter extends BaseContract.BasePresenter{
        void loadByType(@NotNull String typeId);

        void loadDynamics(@NotNull String expertId, int page);

        void setCaseThumb(@NotNull String caseId, boolean asThumb);
    }
}
