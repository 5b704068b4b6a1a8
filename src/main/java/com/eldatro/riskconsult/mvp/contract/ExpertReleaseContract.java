/*
 * MVP contract for paging through one expert's releases, looked up by an expert id that may be
 * null.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专家发布列表契约
 */
public interface ExpertReleaseContract {
    interface View extends BaseContract.BaseView {
        void showExpertReleaseList(@NotNull List<ExpertReleaseBeen> list);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Returns pages wrapped in BaseEntity and BaseListBeen, while showExpertReleaseList takes
         * a bare List, so both layers must come off between Model and View.
         */
        void loadExpertReleaseList(@NotNull Observer<BaseEntity<BaseListBeen<ExpertReleaseBeen>>> observer,
                                   @Nullable String expertId, int pageNum);

        /**
         * Kotlin 接口默认实现的占位类
         */
        final class DefaultImpls {}
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * page here pairs with pageNum on the Model.
         */
        void loadReleases(@Nullable String expertId, int page);
    }
}
