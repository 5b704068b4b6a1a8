package com.eldatro.riskconsult.ui.consultation.department;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.DepartmentApplyBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface DepartmentApplyListContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * pageNum and isDeal are plain int flags, with no wrapper or enum checking their range.
         */
        void loadDepartmentApplyList(@NotNull Observer<BaseEntity<BaseListBeen<DepartmentApplyBeen>>> observer,
                                     int pageNum,
                                     int isDeal);

        /**
         * isPass is a String and applyId an int, unlike the String applyId used by the chat and
         * details contracts.
         */
        void dealWithApply(@NotNull Observer<BaseEntity<Boolean>> observer,
                           int applyId, @NotNull String isPass);
    }

    interface View extends BaseContract.BaseView {
        void showDepartmentApplyList(@NotNull BaseListBeen<DepartmentApplyBeen> data);
        void showDealResult(boolean yes);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadApplyList(int type, int page);

        void dealWith(int type, @NotNull String diagId);
    }
}
