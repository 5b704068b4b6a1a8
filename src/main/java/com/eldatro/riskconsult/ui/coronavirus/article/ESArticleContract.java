/*
 * Defines the MVP contract for a paged article list whose model loads pages of ESArcticleBeen by
 * page number through an RxJava Observer.
 */
package com.eldatro.riskconsult.ui.coronavirus.article;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ESArticleContract {

    interface Model extends BaseContract.BaseModel {
        void loadArticles(@NotNull Observer<BaseEntity<BaseListBeen<ESArcticleBeen>>> observer, int pageNo);
    }

    interface View extends BaseContract.BaseView {
        /**
         * Takes a plain List, so the items must be taken out of the model's BaseListBeen first.
         */
        void showArticles(@NotNull List<ESArcticleBeen> articles);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void requestData(int page);
    }

}
