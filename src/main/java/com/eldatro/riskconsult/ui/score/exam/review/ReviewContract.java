/*
 * Defines the MVP contract for a screen listing exam reviews. The model fetches one page by group
 * code, exam id and page number, and the view receives the list wrapper.
 */
package com.eldatro.riskconsult.ui.score.exam.review;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ReviewBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ReviewContract {
    interface View extends BaseContract.BaseView {

        void showReviews(@NotNull BaseListBeen<ReviewBeen> result);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The result arrives later through the RxJava observer, wrapped in BaseEntity.
         */
        void loadReviews(@NotNull Observer<BaseEntity<BaseListBeen<ReviewBeen>>> observer, @NotNull String groupCode, @NotNull String examId, int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
