package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LatestContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * categoryCode is the only nullable argument, so null is accepted for it. category and pageNum
         * are primitive ints and cannot be null.
         */
        void loadLatestList(@NotNull final Observer<BaseEntity<BaseListBeen<MultipleBeen>>> observer,
                            @Nullable final String categoryCode,
                            final int category, final int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadLatest(@Nullable String categoryCode, int category, int page);

    }

    interface View extends BaseContract.BaseView {
        void showLatestList(@NotNull final List<MultipleBeen> list);
    }
}
