/*
 * Declares the MVP contract for the follow, fans and invite-code user lists, along with follow and
 * unfollow actions. The Presenter loads one page of a list through the Model and hands the
 * FollowBeen items to the View. Follow and unfollow take the row position alongside the user id,
 * so the result callback can name that row.
 */
package com.eldatro.riskconsult.ui.mine.followandfans;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.FollowBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MineFollowContract {

    /**
     * The three list calls take the same page argument and return the same
     * BaseListBeen<FollowBeen> type, so one list view serves follows, fans and invite-code users.
     */
    interface Model extends BaseContract.BaseModel {
        void fetchFollows(@NotNull final Observer<BaseEntity<BaseListBeen<FollowBeen>>> observer, int pagenum);
        void fetchFans(@NotNull final Observer<BaseEntity<BaseListBeen<FollowBeen>>> observer, int pagenum);
        void fetchInviteCodeUsers(@NotNull final Observer<BaseEntity<BaseListBeen<FollowBeen>>> observer, int pagenum);
        /**
         * Follow and unfollow results are typed only as BaseEntity<Object>.
         */
        void followUser(@NotNull final Observer<BaseEntity<Object>> observer, @NotNull String userId);
        void unfollowUser(@NotNull final Observer<BaseEntity<Object>> observer, @NotNull String userId);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void follow(@NotNull String userId, int position);

        void unfollow(@NotNull String userId, int position);

        void loadInviteCodeUsersPage(int page);

        void loadFansPage(int page);

        void loadFollowedPage(int page);
    }

    interface View extends BaseContract.BaseView {
        void showFollows(@NotNull List<FollowBeen> list);
        /**
         * Results report only the list position and not the user id, so the View has to work from
         * the position alone.
         */
        void onUnfollowResult(int position);
        void onFollowResult(int position);
    }
}
