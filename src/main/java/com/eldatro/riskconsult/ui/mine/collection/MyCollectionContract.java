/*
 * Declares the MVP contract for the collection screen, which covers four kinds of saved items:
 * articles, lives, videos and Q&A. Each Model fetch returns a wrapper entity inside BaseEntity,
 * while each View method takes a plain list, so the code between them has to pull the list out of
 * each wrapper.
 */
package com.eldatro.riskconsult.ui.mine.collection;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen;
import com.eldatro.riskconsult.entity.commont.MyCollectBeen;
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen;
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen;
import com.eldatro.riskconsult.entity.commont.Qa;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyCollectionContract {

    interface Model extends BaseContract.BaseModel {
        void fetchArticleCollection(@NotNull final Observer<BaseEntity<MyCollectArticleBeen>> observer);
        /**
         * Lives arrive as a generic BaseListBeen page rather than a dedicated collection entity.
         */
        void fetchLiveCollection(@NotNull final Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>> observer);
        void fetchVideoCollection(@NotNull final Observer<BaseEntity<MyCollectTVBeen>> observer);
        void fetchQaCollection(@NotNull final Observer<BaseEntity<MyCollectQABeen>> observer);
    }

    interface View extends BaseContract.BaseView {
        void showArticleCollection(@NotNull List<MyCollectBeen> data);
        void showLiveCollection(@NotNull List<OnlineLiveBeen> data);
        /**
         * Videos reach the View as MyCollectBeen, the same item type used for articles.
         */
        void showVideoCollection(@NotNull List<MyCollectBeen> data);
        void showQaCollection(@NotNull List<Qa> data);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
