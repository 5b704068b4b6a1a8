/*
 * Each Presenter method pairs with a Model method of the same purpose. The Model returns nothing
 * directly: results reach a caller-supplied RxJava Observer wrapped in BaseEntity, and the View
 * receives only the payload, so the wrapper is stripped between the two.
 */
package com.eldatro.riskconsult.ui.online.live.info;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen;
import com.eldatro.riskconsult.entity.commont.UserBeen;
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen;
import com.eldatro.riskconsult.ui.online.entity.LiveInfoParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the live info screen, which loads the user and the doctor titles and submits the
 * sign-in form.
 */
public interface InfoContract {
    interface Model extends BaseContract.BaseModel{
        void fetchUserInfo(@NotNull Observer<BaseEntity<UserBeen>> observer);

        /**
         * Unlike the plain boolean results on the other live screens, the sign-in outcome is a
         * BooleanResultBeen object handed to the View whole.
         */
        void signIn(@NotNull Observer<BaseEntity<BooleanResultBeen>> observer,@NotNull LiveInfoParams params);

        /**
         * Takes no arguments; the whole title list arrives in one BaseEntity.
         */
        void fetchDoctorTitles(@NotNull Observer<BaseEntity<List<DoctorTitleBeen>>> observer);
    }
    interface View extends BaseContract.BaseView{
        void showUserInfo(@NotNull UserBeen been);

        void onSignInResult(@NotNull BooleanResultBeen result);

        void showDoctorTitles(@NotNull List<DoctorTitleBeen> titles);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadUserInfo();

        void signIn(@NotNull LiveInfoParams params);

        void loadDoctorTitles();
    }
}
