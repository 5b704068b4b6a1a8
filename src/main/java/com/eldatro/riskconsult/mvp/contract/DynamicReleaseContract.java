/*
 * MVP contract for publishing a post from an RqDynamicBeen body and telling the View when it
 * succeeded.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.request.RqDynamicBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * 动态发布契约
 */
public interface DynamicReleaseContract {
    interface View extends BaseContract.BaseView {
        void onReleaseSuccess();
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Reports through a BaseEntity<Object>, so no typed data comes back beyond the envelope.
         */
        void releaseDynamic(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqDynamicBeen body);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void publishDynamic(@NotNull RqDynamicBeen rqData);
    }
}
