/*
 * Contract for the settings screen: checking for an app update, delivered as an UpdateInfo, and
 * logging out. Model calls report through an RxJava Observer of BaseEntity. The View receives the
 * update info or a logout signal.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_base_version.entity.UpdateInfo;
import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface SystemSttingContract{
    interface View extends BaseContract.BaseView{

        /**
         * 显示升级信息
         * @param updateInfo 升级信息
         */
        void showUpdateInfo(@NotNull UpdateInfo updateInfo);

        void onLogoutSuccess();

    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 检查升级
         * @param entityObserver 回调
         */
        void checkUpdate(@NotNull Observer<BaseEntity<UpdateInfo>> entityObserver);

        /**
         * The logout response body is typed only as Object, and onLogoutSuccess likewise carries
         * no data.
         */
        void logout(@NotNull Observer<BaseEntity<Object>> observer);

    }
    interface Presenter extends BaseContract.BasePresenter{
        void logout();

        void checkUpdate();
    }
}
