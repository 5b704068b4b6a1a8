/*
 * Contract for the first registration step: sending a verification code to a phone, loading the
 * agreement page as a WebBeen, and registering with an RqRegister. Model calls report through an
 * RxJava Observer of BaseEntity. Registration yields a LonginBeen, while the View's onRegistered
 * receives only a completed flag.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.LonginBeen;
import com.eldatro.riskconsult.entity.commont.WebBeen;
import com.eldatro.riskconsult.entity.request.RqRegister;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface RegisterContract{
    interface View extends BaseContract.BaseView{

        /**
         * 注册成功
         * @param completed 资料是否完善
         */
        void onRegistered(boolean completed);

        /**
         * 显示协议
         * @param bean 数据
         */
        void showAgreement(@NotNull WebBeen bean);

        /**
         * 验证码已发送
         * @param code 服务器返回的文本
         */
        void onVerifyCodeSent(@NotNull String code);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 发送验证码
         * @param entityObserver 回调
         * @param phone 手机号
         */
        void sendVerifyCode(@NotNull Observer<BaseEntity<String>> entityObserver, @NotNull String phone);

        /**
         * 加载协议
         * @param entityObserver 回调
         */
        void loadAgreement(@NotNull Observer<BaseEntity<WebBeen>> entityObserver);

        /**
         * The response carries a LonginBeen, unlike the String and WebBeen responses of the other
         * two calls.
         */
        void register(@NotNull Observer<BaseEntity<LonginBeen>> observer, @NotNull RqRegister rqRegister);

    }
    interface Presenter extends BaseContract.BasePresenter{
        /**
         * Takes no arguments, like the Model's loadAgreement, which is the only argument-free load
         * in this contract.
         */
        void loadWebInfo();

        /**
         * The phone number is a non-null String here and in the Model's sendVerifyCode, though the
         * parameter names differ.
         */
        void sendVerificationCode(@NotNull String cellPhone);

        void register(@NotNull RqRegister register);
    }
}
