/*
 * Declares the MVP contract for the paged list of collected articles. The Presenter's loadPage
 * carries a page number that matches the page argument of fetchArticles, and the View receives the
 * article items as a plain list.
 */
package com.eldatro.riskconsult.ui.mine.collection.article;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen;
import com.eldatro.riskconsult.entity.commont.MyCollectBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyArticleContract {

    interface Model extends BaseContract.BaseModel {
        void fetchArticles(@NotNull final Observer<BaseEntity<MyCollectArticleBeen>> observer,
                           int page);
    }

    interface View extends BaseContract.BaseView {
        void showArticles(@NotNull List<MyCollectBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPage(int page);
    }
}
