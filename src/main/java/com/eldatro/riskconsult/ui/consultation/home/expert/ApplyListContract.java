/*
 * Pages through consultation messages and handles one application request at a time. The model's
 * loadApplyList takes int status and current and returns a BaseListBeen of ConsultationMsgBeen.
 * Its dealWithApply takes an RQApplyDealWithBeen and returns a Boolean. Both results come inside
 * BaseEntity through an Observer.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationMsgBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQApplyDealWithBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ApplyListContract {
    interface Model extends BaseContract.BaseModel {
        void dealWithApply(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQApplyDealWithBeen request);
        /**
         * status and current are ints, as in the department apply list.
         */
        void loadApplyList(@NotNull Observer<BaseEntity<BaseListBeen<ConsultationMsgBeen>>> observer,
                           int status,
                           int current);
    }

    interface View extends BaseContract.BaseView{
        /**
         * Gets the request back alongside the boolean, so the view knows which application the
         * result belongs to.
         */
        void showDealResult(boolean  result, @NotNull RQApplyDealWithBeen request);
        void showApplyList(@NotNull BaseListBeen<ConsultationMsgBeen> data);
    }

    interface PresenterImpl extends BaseContract.BasePresenter {
        /**
         * The parameters are named type and page here but status and current in the model, in the
         * same order.
         */
        void loadApplyList(int type, int page);

        void dealWithApply(@NotNull RQApplyDealWithBeen params);
    }
}
