/*
 * Fetches a list of untyped items for a target string and hands it to the View. The Presenter
 * declares nothing beyond BasePresenter, and the Model reports through a caller-supplied Observer
 * wrapped in BaseEntity.
 */
package com.eldatro.riskconsult.ui.online.recommendation;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RecommendationContract {
    interface Model extends BaseContract.BaseModel{
        void fetchRecommendations(@NotNull Observer<BaseEntity<List<Object>>> observer,@NotNull String target);
    }
    interface View extends BaseContract.BaseView{
        void showRecommendations(@NotNull List<Object> recommendations);
    }
    interface Presenter extends BaseContract.BasePresenter{}
}
