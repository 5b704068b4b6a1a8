package com.eldatro.riskconsult.ui.qa.special.notrespond;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * MVP contract for questions still awaiting a reply, with paging, a per-user list and removal.
 */
public interface NotRespondContract {
    interface View extends BaseContract.BaseView {
        void showRespondList( @NotNull List<RespondBeen> respondBeen);
        /**
         * Reports the outcome of a skip; position is the row of the skipped question.
         */
        void showSkipResult(boolean result,int position);
    }

    interface Model extends BaseContract.BaseModel {        
        /**
         * Loads one page of unanswered questions.
         */
        void loadRespondPage( @NotNull final Observer<BaseEntity<BaseListBeen<RespondBeen>>> observer, int page);
        /**
         * Loads one page of one user's unanswered questions; the observer type matches the page
         * load, so both can feed one list.
         */
        void loadUserRespondPage( @NotNull final Observer<BaseEntity<BaseListBeen<RespondBeen>>> observer, @NotNull String userId, int page);
        void skipQuestion( @NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String qid);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void skipQuestion(@NotNull String id, int position);
        void loadUserResponds(@NotNull String userId, int page);
        void loadRespondList(int page);
    }
}
