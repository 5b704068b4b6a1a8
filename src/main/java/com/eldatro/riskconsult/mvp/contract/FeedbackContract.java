/*
 * MVP contract that sends an RQFeedBackBeen request and tells the View when it succeeded, with no
 * arguments.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * 反馈提交契约
 */
public interface FeedbackContract {
    interface View extends BaseContract.BaseView {
        void onFeedbackSuccess();
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The Object payload is untyped, so only the BaseEntity envelope carries meaning back;
         * failure has no View callback of its own here.
         */
        void submitFeedback(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RQFeedBackBeen request);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void submitFeedback(@NotNull RQFeedBackBeen feedback);
    }
}
