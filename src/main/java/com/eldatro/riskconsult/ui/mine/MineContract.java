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
     * Each call wraps its result in BaseEntity. checkBindState carries a Boolean, and fetchQrCode
     * and fetchAvatarUrl carry Strings.
     */
    interface Model extends BaseContract.BaseModel {
        void fetchQrCode(@NotNull final Observer<BaseEntity<String>> observer);

        void fetchUserInfo(@NotNull final Observer<BaseEntity<UserBeen>> observer);

        void fetchAvatarUrl(@NotNull final Observer<BaseEntity<String>> observer);

        void checkBindState(@NotNull final Observer<BaseEntity<Boolean>> observer);
    }

    interface View extends BaseContract.BaseView {

        /**
         * Receives fetchAvatarUrl's result, the fans count (MineFragment shows it in tvFans).
         */
        void showAvatar(@NotNull String avatarUrl);
        /**
         * 显示昵称、身份标签、头像、职称
         *
         * @param user
         */
        void showUserInfo(@NotNull UserBeen user);

        void showNickname(@NotNull String name);

        void setRefreshing(boolean isVisable);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
