package com.eldatro.riskconsult.ui.college.collegedetails;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CollegeDetailsContract {
    interface Model extends BaseContract.BaseModel{
        void loadCollegeInfo(@NotNull Observer<BaseEntity<CollegeInfoBeen>> observer, @NotNull String collegeId);
        void checkCollegeJoined(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String collegeId);
        /**
         * Unlike the two loaders above, join and exit accept a null college id, so implementations
         * must handle it.
         */
        void joinCollege(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String collegeId);
        void exitCollege(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String collegeId);
    }

    interface View extends BaseContract.BaseView {
        void showCollegeInfo(@NotNull CollegeInfoBeen collegeInfoBeen);

        void showJoinState(boolean isJoined);

        /**
         * Join and exit carry an Object payload, and these callbacks take no arguments, so the
         * view gets only the fact of success.
         */
        void onJoinSucceeded();

        void onExitSucceeded();
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
