/*
 * Defines the MVP contract for a second review list that uses the same paging arguments as the
 * expert list and adds a suggestion submission, with model results arriving through RxJava
 * Observers of BaseEntity.
 */
package com.eldatro.riskconsult.ui.consultation.review.normal;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NormalReviewListContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * Takes the same parameters as the expert review load: time may be null, while status
         * and current are required.
         */
        void loadNormalReviews(@NotNull Observer<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> observer, int status, @Nullable Long time, int current);
        /**
         * Its Boolean outcome matches the boolean that the view's onSuggestResult takes.
         */
        void submitSuggest(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQSuggestBeen suggest);
    }

    interface View extends BaseContract.BaseView {
        void onSuggestResult(boolean success);
        void showNormalReviews(@NotNull List<ConsultationReviewBeen> reviews);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Same arguments in the same order as the model's loadNormalReviews, minus the observer.
         */
        void loadReviewList(int status, @Nullable Long time, int current);
        /**
         * Differs in name from the model's submitSuggest but takes the same RQSuggestBeen type.
         */
        void submitSuggestion(@NotNull RQSuggestBeen been);
    }

}
