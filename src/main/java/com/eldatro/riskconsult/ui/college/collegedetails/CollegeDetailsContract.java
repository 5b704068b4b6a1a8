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
        void joinCollege(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String collegeId);
        /**
         * Follow and unfollow (of the college's master) accept a null user id, so implementations
         * must handle it.
         */
        void followUser(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String userId);
        void unfollowUser(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String userId);
    }

    interface View extends BaseContract.BaseView {
        void showCollegeInfo(@NotNull CollegeInfoBeen collegeInfoBeen);

        void showJoinState(boolean isJoined);

        /**
         * Follow and unfollow carry an Object payload, and these callbacks take no arguments, so the
         * view gets only the fact of success.
         */
        void onFollowSucceeded();

        void onUnfollowSucceeded();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void requestCollegeInfo(@NotNull String collegeId);
        //取消关注导师
        void unfollowMaster(@Nullable String userId);
        //关注导师
        void followMaster(@Nullable String userId);
        //加入学院
        void joinCollege(@NotNull String collegeId);
    }
}
