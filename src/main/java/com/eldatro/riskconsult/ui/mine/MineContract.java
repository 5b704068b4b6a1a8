package com.eldatro.riskconsult.ui.mine;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.UserBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the user's own profile page.
 */
public interface MineContract {

    /**
     * Each call wraps its result in BaseEntity. checkNewFeedback carries a Boolean, and
     * fetchFollowCount and fetchFansCount carry Strings.
     */
    interface Model extends BaseContract.BaseModel {
        void fetchFollowCount(@NotNull final Observer<BaseEntity<String>> observer);

        void fetchUserInfo(@NotNull final Observer<BaseEntity<UserBeen>> observer);

        void fetchFansCount(@NotNull final Observer<BaseEntity<String>> observer);

        void checkNewFeedback(@NotNull final Observer<BaseEntity<Boolean>> observer);
    }

    interface View extends BaseContract.BaseView {

        /**
         * Receives the fans count (MineFragment shows it in tvFans).
         */
        void showFansCount(@NotNull String count);
        /**
         * 显示昵称、身份标签、头像、职称
         *
         * @param user
         */
        void showUserInfo(@NotNull UserBeen user);

        void showFollowCount(@NotNull String count);

        void showNewFeedbackHint(boolean hasNewFeedback);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
