/*
 * Declares the MVP contract for a paged details list with case thumbs. Model calls report through
 * an RxJava Observer of a BaseEntity wrapper, and the Presenter offers the same two requests
 * without observers. The View receives either the loaded page or the thumb outcome.
 */
package com.eldatro.riskconsult.ui.college.detailslist;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     summary : Details
 * </pre>
 */
public interface DetailsListContract {

    interface Model extends BaseContract.BaseModel {
        //加载列表
        void loadDetailsList(@NotNull Observer<BaseEntity<BaseListBeen<CollegeDetailsBeen.ViewResIdIm>>> observer, int page, @NotNull String param, int collId);

        void setCaseThumb(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean thumb);
    }
    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The arguments differ from Model.loadDetailsList: a position and typeId here, and a param
         * string and collId there.
         */
        void loadListPage(int position, @NotNull String typeId, int nextPage);

        void setCaseThumb(@NotNull String caseId, boolean thumb);
    }
    interface View extends BaseContract.BaseView {
        //列表加载
        void showDetailsList(@NotNull BaseListBeen<CollegeDetailsBeen.ViewResIdIm> data);
        //案例点赞结果
        void updateCaseThumb(boolean success, boolean thumb);
    }
}
