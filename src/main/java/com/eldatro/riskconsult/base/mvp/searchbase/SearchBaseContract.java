/*
 * Extends the history contract so that search screens also get paged recommendations, feedback
 * submission and a search task. Each new model method takes its Observer first and gets a
 * BaseEntity reply.
 */
package com.eldatro.riskconsult.base.mvp.searchbase;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseContract;
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen;
import com.eldatro.riskconsult.entity.commont.RecommendBeen;
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchBaseContract {
    interface BasePresenter extends DBBaseContract.BasePresenter {
        /**
         * page is passed as given to the model's loadRecommendations, which takes the same int.
         */
        void loadRecommendations(int page);
        void submitFeedBack(@NotNull RQFeedBackBeen bean);
        void searchTask(@NotNull RQSearchTaskBeen rq);
    }
    interface BaseView extends DBBaseContract.BaseView{
        /**
         * The empty case has its own callback rather than showRecommendList with an empty list, so
         * views must handle both.
         */
        void showEmptyRecommend();
        void showRecommendList(@NotNull List<RecommendBeen> list);
        /** The feedback keyword was received. */
        void markRecordPointShown();
    }
    interface BaseModel extends DBBaseContract.BaseModel{
        void loadRecommendations(@NotNull Observer<BaseEntity<BaseListBeen<RecommendBeen>>> observer, int page);
        void submitFeedBack(@NotNull Observer<BaseEntity<Object>> observer,@NotNull RQFeedBackBeen bean);
        void searchTask(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQSearchTaskBeen rq);
    }
}
