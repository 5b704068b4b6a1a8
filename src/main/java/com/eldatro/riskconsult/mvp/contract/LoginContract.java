/*
 * Declares the roles for signing in by password or by SMS code, requesting that code, and loading
 * an agreement page. Both sign-in paths deliver a LonginBeen, which the View receives through
 * showLoginSuccess. Errors and a no-auth case have their own View methods, and both accept a null
 * message.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.LonginBeen;
import com.eldatro.riskconsult.entity.commont.WebBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginContract {
    interface Model extends BaseContract.BaseModel {

        void sendSmsCode(@NotNull final Observer<BaseEntity<String>> observer, @NotNull final String cellphone);

        void login(@NotNull final Observer<BaseEntity<LonginBeen>> observer, @NotNull final String loginName, @NotNull final String pwd);

        /**
         * All three arguments after the observer are Strings, so a swapped call compiles. The
         * order is smsCode then cellphone, the same order the Presenter's loginByPhoneCode uses.
         */
        void loginWithPhone(@NotNull final Observer<BaseEntity<LonginBeen>> observer, @NotNull final String smsCode, @NotNull final String cellphone);

        void loadAgreement(@NotNull final Observer<BaseEntity<WebBeen>> observer);

    }

    interface Presenter extends BaseContract.BasePresenter {
        void loginByPhoneCode(@NotNull String code, @NotNull String phoneNumber);

        void loginByPassword(@NotNull String loginName, @NotNull String pwd);

        void loadWebInfo();

        void requestCodeByPhone(@NotNull String phone);
    }

    interface View extends BaseContract.BaseView {

        /**
         * This receives the server's reply to a sent code as the message text to show.
         */
        void onVerifyCodeSent(@NotNull final String msg);

        /**
         * Nullable, so an error can arrive without any message text, and the View has to handle
         * null.
         */
        void showError(@Nullable final String e);

        void showLoginSuccess(@NotNull final LonginBeen body);

        void showAgreement(@NotNull final WebBeen webBeen);

        /**
         * Also accepts null, so the dialog can be shown without a server message.
         */
        void showNoAuthDialog(@Nullable final String msg);
    }
}
