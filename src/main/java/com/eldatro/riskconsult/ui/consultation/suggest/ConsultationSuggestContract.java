/*
 * Defines the MVP contract for a consultation suggestion screen that pages articles by tcId,
 * deletes articles by id and submits a suggestion, each model call answering through an RxJava
 * Observer of BaseEntity.
 */
package com.eldatro.riskconsult.ui.consultation.suggest;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ConsultationSuggestContract {

    interface Model extends BaseContract.BaseModel {
        void loadArticleList(@NotNull Observer<BaseEntity<BaseListBeen<TCArticleBeen>>> observer, @NotNull String tcId, int page);
        void submitSuggest(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQSuggestBeen suggest);
        void deleteArticle(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }

    interface View extends BaseContract.BaseView {
        void showLoading(boolean isLoading);
        /**
         * Receives the whole BaseListBeen page wrapper rather than a bare list.
         */
        void showArticleList(@NotNull BaseListBeen<TCArticleBeen> articleList);
        void showSubmitResult(boolean isSuccess);
        void onDeleteResult(boolean isSuccess);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * Named loadArticles here while the model call is loadArticleList, with id and current
         * standing in the places of tcId and page.
         */
        void loadArticles(@NotNull String id, int current);
        void deleteArticle(@NotNull String id);
        void submitSuggest(@NotNull RQSuggestBeen params);
    }

}
