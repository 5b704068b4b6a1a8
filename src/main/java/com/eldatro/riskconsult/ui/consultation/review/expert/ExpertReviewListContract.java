/*
 * Defines the MVP contract for an expert review list: presenter and model take the same status,
 * optional time and page arguments, and the model answers with a paged BaseListBeen through an
 * RxJava Observer.
 */
package com.eldatro.riskconsult.ui.consultation.review.expert;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExpertReviewListContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * time may be null, while status and current are always given. Results arrive through
         * the observer.
         */
        void loadExpertReviews(@NotNull Observer<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> observer, int status, @Nullable Long time, int current);
    }

    interface View extends BaseContract.BaseView {
        void onSuggestResult(boolean success);
        /**
         * Takes a plain List, so the items of the model's BaseListBeen must be extracted before
         * this is called.
         */
        void showExpertReviews(@NotNull List<ConsultationReviewBeen> reviews);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadReviewList(int status, @Nullable Long time, int current);
    }

}
