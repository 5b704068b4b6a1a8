/*
 * Contract for the second registration step, where profile details are filled in. The Model loads
 * the stored RqRegisterEx, a header, departments, doctor titles and the agreement, each through an
 * RxJava Observer of BaseEntity. It also submits the completed RqRegisterEx or deletes the user
 * state. The View receives matching show and fill callbacks plus submit and success signals.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DeparmentBeen;
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen;
import com.eldatro.riskconsult.entity.commont.HeadBeen;
import com.eldatro.riskconsult.entity.commont.HospitalBeen;
import com.eldatro.riskconsult.entity.commont.RqRegisterEx;
import com.eldatro.riskconsult.entity.commont.WebBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RegisterNextContract{
    interface View extends BaseContract.BaseView{

        /**
         * 显示医院
         * @param list 数据
         */
        void showHospitals(@NotNull List<HospitalBeen> list);

        /**
         * 显示医生称呼
         * @param list 称呼
         */
        void showDoctorTitles(@NotNull List<DoctorTitleBeen> list);

        /**
         * 显示科室
         * @param list 科室
         */
        void showDepartments(@NotNull List<DeparmentBeen> list);

        void showHeader(@NotNull HeadBeen bean);

        /**
         * 填充注册
         * @param rqRegisterEx 注册对象
         */
        void fillRegisterInfo(@NotNull RqRegisterEx rqRegisterEx);

        /**
         * 注册资料已提交
         * @param isSaved 是否保存成功
         */
        void onRegisterSubmitted(boolean isSaved);

        void onRegisterSuccess();

        /**
         * 显示协议
         * @param bean 协议
         */
        void showAgreement(@NotNull WebBeen bean);
    }
    /**
     * Departments arrive wrapped in a BaseListBeen while doctor titles arrive as a plain List, yet
     * showDepartments and showDoctorTitles both take a plain List.
     */
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载注册信息
         * @param entityObserver 回调
         */
        void loadRegisterInfo(@NotNull Observer<BaseEntity<RqRegisterEx>> entityObserver);

        /**
         * 加载头部信息
         * @param entityObserver 回调
         */
        void loadHeader(@NotNull Observer<BaseEntity<HeadBeen>> entityObserver);

        /**
         * 加载科室
         * @param entityObserver 回调
         */
        void loadDepartments(@NotNull Observer<BaseEntity<BaseListBeen<DeparmentBeen>>> entityObserver);

        /**
         * 加载医生称呼
         * @param entityObserver 回调
         */
        void loadDoctorTitles(@NotNull Observer<BaseEntity<List<DoctorTitleBeen>>> entityObserver);

        /**
         * 加载协议
         * @param entityObserver 回调
         */
        void loadAgreement(@NotNull Observer<BaseEntity<WebBeen>> entityObserver);

        /**
         * The server returns a Boolean, which has the same type as the isSaved flag of the View's
         * onRegisterSubmitted.
         */
        void submitRegister(@NotNull Observer<BaseEntity<Boolean>> observer,
                            @NotNull RqRegisterEx rqRegisterEx);

        /**
         * Takes no request data, and the response body is typed only as Object.
         */
        void deleteUserState(@NotNull Observer<BaseEntity<Object>> observer);

    }
    interface Presenter extends BaseContract.BasePresenter{
        void submitRegister(@NotNull RqRegisterEx registerData);

        void loadDoctorTitles();

        void loadWebInfo();

        void loadHeadInfo();

        void loadDepartments();

        void deleteUserState();

        void loadRegisterInfo();

        /**
         * The Model declares no hospital search. This method takes a keyword and page, like
         * searchHospitals in SearHospitalContract, and the View has showHospitals for a list of
         * HospitalBeen.
         */
        void searchHospitals(@NotNull String keyword, int page);
    }
}
