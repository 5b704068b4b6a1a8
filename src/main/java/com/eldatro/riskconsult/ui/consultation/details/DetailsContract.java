/*
 * Describes the consultation details screen in MVP form. The model loads apply info and a tcId's
 * article list and submits a suggestion, and each call answers through an Observer of BaseEntity.
 * The presenter's three calls take plain ids or the suggestion request. The view gets unwrapped
 * results: the info bean, a boolean, and a bare List of articles instead of the paged BaseListBeen
 * that the model returns.
 */
package com.eldatro.riskconsult.ui.consultation.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DetailsContract {
    interface Model extends BaseContract.BaseModel {

        /**
         * Only the consultation's tcId is sent; unlike the other list loads, it takes no page.
         */
        void loadArticleList(@NotNull Observer<BaseEntity<BaseListBeen<TCArticleBeen>>> observer,
                             @NotNull String tcId
        );

        void submitSuggest(@NotNull Observer<BaseEntity<Boolean>> observer,
                           @NotNull RQSuggestBeen rqSuggestBeen
        );

        /**
         * applyId is a String, matching ChatContract and the department contract's diagId.
         */
        void loadApplyInfo(@NotNull Observer<BaseEntity<ConsultationApplyInfoBeen>> observer,
                           @NotNull String applyId
        );
    }

    interface View extends BaseContract.BaseView {
        void showApplyInfo(@NotNull ConsultationApplyInfoBeen consultationApplyInfo);
        void onSuggestResult(boolean result);
        /**
         * Takes a List while the model yields a BaseListBeen, so the presenter must turn one into
         * the other before calling this.
         */
        void showArticleList(@NotNull List<TCArticleBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadConsultationInfo(@NotNull String id);

        void loadArticles(@NotNull String id);

        void submitSuggest(@NotNull RQSuggestBeen params);
    }
}
