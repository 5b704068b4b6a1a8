/*
 * Declares the MVP roles for cancelling an account. The Presenter takes the phone number and the
 * request from the screen. The Model sends each one, with each answer going to an RxJava Observer.
 * The View is told the outcome.
 */
package com.eldatro.riskconsult.ui.cancel;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.CancellationReq;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Account cancellation: an SMS code to the phone, then the cancellation request with that code.
 */
public interface CancelContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * The request carries the code sent by sendCancellationCode; the Boolean body reports
         * whether the cancellation went through.
         */
        void cancelAccount(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull CancellationReq params);

        /**
         * Asks for the cancellation code sent to phoneNum; the result is the server's message.
         */
        void sendCancellationCode(@NotNull Observer<BaseEntity<String>> observer, @NotNull String phoneNum);
    }

    interface View extends BaseContract.BaseView {
        void onCancelResult(boolean result);

        /**
         * The code was sent: starts the resend countdown. (A name of its own, so the base
         * showMessage keeps showing error messages as toasts.)
         */
        void onCodeSent(@NotNull String result);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void cancelAccount(@NotNull CancellationReq params);

        void sendVerifyCode(@NotNull String phoneNum);
    }
}
