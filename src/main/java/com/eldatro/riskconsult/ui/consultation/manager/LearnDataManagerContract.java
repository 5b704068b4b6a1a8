/*
 * Defines the MVP contract for a screen that pages through articles tied to a tcId and deletes
 * entries by file id; the model reports through RxJava Observers, and the view gets the page
 * wrapper and a delete flag.
 */
package com.eldatro.riskconsult.ui.consultation.manager;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface LearnDataManagerContract {

    interface Model extends BaseContract.BaseModel {
        /**
         * The page argument selects which page of articles to load for the given tcId; the view
         * side takes the whole BaseListBeen rather than a bare list.
         */
        void loadArticleList(@NotNull Observer<BaseEntity<BaseListBeen<TCArticleBeen>>> observer, @NotNull String tcId, int page);
        void deleteLearnData(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String fileId);
    }

    interface View extends BaseContract.BaseView {
        void showArticleList(@NotNull BaseListBeen<TCArticleBeen> articleList);
        void showDeleteStatus(boolean isSuccess);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadList(@NotNull String id, int current);
        void deleteArticle(@NotNull String id);
    }

}
