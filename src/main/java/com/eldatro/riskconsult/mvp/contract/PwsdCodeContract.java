/*
 * Contract for changing a password with a phone verification code: first requesting a code for a
 * phone number, then submitting an RqModifyPwsd. Model calls return nothing and deliver their
 * result through an RxJava Observer of BaseEntity.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.request.RqModifyPwsd;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface PwsdCodeContract{
    interface View extends BaseContract.BaseView{
        /**
         * 验证码已发送
         * @param code 服务器返回的文本
         */
        void onVerifyCodeSent(@NotNull String code);

        /**
         * 显示修改密码
         * @param rqModifyPwsd 修改密码对象
         */
        void onPasswordModified(@NotNull RqModifyPwsd rqModifyPwsd);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 请求手机验证码
         * @param entityObserver 回调
         * @param phone 手机号
         */
        void requestVerifyCode(@NotNull Observer<BaseEntity<String>> entityObserver, @NotNull String phone);

        /**
         * The response body is typed only as Object, while the View's onPasswordModified receives
         * the RqModifyPwsd request itself.
         */
        void modifyPassword(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqModifyPwsd rqModifyPwsd);

    }
    interface Presenter extends BaseContract.BasePresenter{
        void modifyPwsd(@NotNull RqModifyPwsd request);

        /**
         * Takes only the phone number; the Model's requestVerifyCode pairs it with an Observer of
         * BaseEntity<String>.
         */
        void sendVerifyCode(@NotNull String phoneNumber);
    }
}
