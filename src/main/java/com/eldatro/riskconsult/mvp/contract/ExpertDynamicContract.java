/*
 * MVP contract for paging through one expert's posts by a nullable expert id.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.DynamicBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专家动态列表契约
 */
public interface ExpertDynamicContract {
    interface View extends BaseContract.BaseView {
        void showExpertDynamicList(@NotNull List<DynamicBeen> list);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * pageNum has no stated base. The result arrives wrapped in BaseEntity and BaseListBeen,
         * while showExpertDynamicList takes a bare List.
         */
        void loadExpertDynamicList(@NotNull Observer<BaseEntity<BaseListBeen<DynamicBeen>>> observer, @Nullable String expertId, int pageNum);

        /**
         * Kotlin 接口默认实现的占位类
         */
        final class DefaultImpls {}
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Named loadDynamics here but loadExpertDynamicList on the Model, with page in place of
         * pageNum.
         */
        void loadDynamics(@Nullable String expertId, int page);
    }
}
