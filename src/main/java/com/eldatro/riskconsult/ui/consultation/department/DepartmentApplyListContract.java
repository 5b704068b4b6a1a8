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
         * type and page are plain ints, with no wrapper or enum checking their range.
         */
        void loadDepartmentApplyList(@NotNull Observer<BaseEntity<BaseListBeen<DepartmentApplyBeen>>> observer,
                                     int type,
                                     int page);

        /**
         * type is the answer as an int (1 accept, 2 refuse) and diagId the invitation id, a String
         * like the applyId of the chat and details contracts.
         */
        void dealWithApply(@NotNull Observer<BaseEntity<Boolean>> observer,
                           int type, @NotNull String diagId);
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
