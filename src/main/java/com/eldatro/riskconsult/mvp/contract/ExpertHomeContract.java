/*
 * MVP contract that checks whether a user is an expert and passes the answer to the View as a
 * boolean mode flag.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专家主页契约
 */
public interface ExpertHomeContract {
    interface View extends BaseContract.BaseView {
        void setExpertMode(boolean isExpert);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The Boolean payload here matches setExpertMode's boolean argument; userId may be null.
         */
        void checkExpert(@NotNull Observer<BaseEntity<Boolean>> observer, @Nullable String userId);

        /**
         * Kotlin 接口默认实现的占位类
         */
        final class DefaultImpls {}
    }

    interface Presenter extends BaseContract.BasePresenter {
        void checkExpert(@Nullable String id);
    }
}
