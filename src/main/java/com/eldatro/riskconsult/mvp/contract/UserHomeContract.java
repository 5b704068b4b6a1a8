/*
 * Contract for a user's home page: loading the profile as a UserHomePageBeen, paging the expert's
 * questions, and following or unfollowing the user. Model calls report through an RxJava Observer
 * of BaseEntity, and every user id in this contract is nullable. The View receives the profile, a
 * plain list of ExpertQABeen, and follow or unfollow signals.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ExpertQABeen;
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserHomeContract{
    interface View extends BaseContract.BaseView{
        /**
         * 显示主页
         * @param bean 数据
         */
        void showUserHome(@NotNull UserHomePageBeen bean);

        /**
         * 显示专家问题
         * @param list 数据
         */
        void showExpertQuestions(@NotNull List<ExpertQABeen> list);

        void showFollowSuccess();

        void showUnfollowSuccess();
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载主页
         * @param entityObserver 回调
         * @param userId 用户id
         */
        void loadUserHome(@NotNull Observer<BaseEntity<UserHomePageBeen>> entityObserver, @Nullable String userId);

        /**
         * 加载专家问题
         * @param entityObserver 回调
         * @param userId 用户id
         * @param pageIndex 页码
         */
        void loadExpertQuestions(
                @NotNull Observer<BaseEntity<BaseListBeen<ExpertQABeen>>> entityObserver,
                @Nullable String userId, int pageIndex);

        /**
         * Follow and unfollow responses are typed only as Object, and showFollowSuccess and
         * showUnfollowSuccess take no arguments.
         */
        void followUser(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String userId);

        void unfollowUser(@NotNull Observer<BaseEntity<Object>> observer, @Nullable String userId);

    }
    interface Presenter extends BaseContract.BasePresenter{
        /**
         * Takes the same nullable user id and page as the Model's loadExpertQuestions, without the
         * observer.
         */
        void loadQaList(@Nullable String userId, int page);
        /**
         * cancelFollow and follow take only the user id, as unfollowUser and followUser do in the
         * Model.
         */
        void cancelFollow(@Nullable String userId);
        void follow(@Nullable String userId);
        /**
         * Takes the same nullable user id as the Model's loadUserHome.
         */
        void loadHomePage(@Nullable String userId);
    }
}
