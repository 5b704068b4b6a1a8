/*
 * Defines the view, model and presenter roles for an expert list: the model takes an RxJava
 * observer and an RqExpertBeen request, and the view receives a plain list of ExpertFounBeen
 * entries.
 */
package com.eldatro.riskconsult.ui.qa.special.list;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen;
import com.eldatro.riskconsult.entity.request.RqExpertBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MeetProfessorContract {
    interface View extends BaseContract.BaseView {
        void showExperts(@NotNull List<ExpertFounBeen> bean);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The result arrives wrapped twice, a BaseEntity around a BaseListBeen, while showExperts
         * takes only the list.
         */
        void loadExperts(@NotNull Observer<BaseEntity< BaseListBeen<ExpertFounBeen>>> observer, @NotNull RqExpertBeen rqExpertBeen);
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
