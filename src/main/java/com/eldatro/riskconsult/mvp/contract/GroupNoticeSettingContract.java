/*
 * Declares the roles for saving a group notice. The Presenter's addNotice is the counterpart of
 * the Model's saveNotice, whose Boolean reply reaches the View through showSaveResult.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.request.AddNoticeBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface GroupNoticeSettingContract {
    interface Model extends BaseContract.BaseModel {
        void saveNotice(@NotNull final Observer<BaseEntity<Boolean>> observer,
                        @NotNull final AddNoticeBeen body);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void addNotice(@NotNull AddNoticeBeen params);

    }

    interface View extends BaseContract.BaseView {
        /**
         * This is a primitive boolean, so a missing Boolean in the reply has to become true or
         * false first.
         */
        void showSaveResult(final boolean b);
    }
}
