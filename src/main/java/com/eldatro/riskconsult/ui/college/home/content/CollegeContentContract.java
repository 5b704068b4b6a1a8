/*
 * Declares the MVP contract for a college home screen: loading the home list, toggling a case
 * thumb, joining a college and checking join state. Model calls report through RxJava Observers of
 * BaseEntity wrappers. The View gets the list, the thumb result, the join state and a navigate
 * request carrying a reload flag.
 */
package com.eldatro.riskconsult.ui.college.home.content;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CollegeContentContract {

    interface Model extends BaseContract.BaseModel {
        void loadHomeList(@NotNull Observer<BaseEntity<List<CollegeHomeBeen.ViewResIdIm>>> observer);

        /**
         * The flag is named isLiked here, while the Presenter calls it status and the View reports
         * it as isLike.
         */
        void setCaseThumb(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id, boolean isLiked);

        void joinCollege(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        void loadJoinState(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }
    interface Presenter extends BaseContract.BasePresenter {
        void loadHomeList();

        void updateCaseStatus(@NotNull String caseId, boolean status);

        /**
         * isLecture appears only on the Presenter and View sides; Model.joinCollege and
         * loadJoinState take just the id.
         */
        void joinCollege(@NotNull String collegeId, boolean isLecture);

        void checkJoinState(@NotNull String collegeId, boolean isLecture);
    }
    interface View extends BaseContract.BaseView {
        void navigate(boolean reload, boolean isLecture);
        //加载列表信息
        void showHomeList(@NotNull List<CollegeHomeBeen.ViewResIdIm> data);
        //加载状态更新
        void updateThumb(boolean result, boolean isLike);

        /**
         * collegeId is passed back so a join prompt can join that college.
         */
        void showJoinState(boolean isJoined, boolean isLecture, @NotNull String collegeId);
    }

}
