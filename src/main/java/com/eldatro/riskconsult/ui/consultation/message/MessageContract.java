/*
 * Defines the MVP contract for a message screen whose model pages review records and submits
 * suggestions, with replies delivered through RxJava Observers.
 */
package com.eldatro.riskconsult.ui.consultation.message;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MessageContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * The model yields a paged BaseListBeen, while the view's showReviewList takes a plain
         * List, so a caller must unwrap the items before passing them on.
         */
        void loadReviewList(@NotNull Observer<BaseEntity<BaseListBeen<ConsultationReviewBeen>>> observer, int page);
        void submitSuggest(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQSuggestBeen suggest);
    }

    interface View extends BaseContract.BaseView {
        void onSuggestResult(boolean success);
        void showReviewList(@NotNull List<ConsultationReviewBeen> reviewList);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

}
