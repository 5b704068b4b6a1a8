/*
 * Defines the MVP contract for a home screen whose model fetches a home list of untyped items and
 * posts a suggestion, each reply arriving through an RxJava Observer of a BaseEntity wrapper.
 */
package com.eldatro.riskconsult.ui.consultation.home.normal;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NormalUserContract {

    interface Model extends BaseContract.BaseModel {
        void loadHomeList(@NotNull Observer<BaseEntity<List<Object>>> observer);
        void submitSuggest(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQSuggestBeen suggest);
    }

    interface View extends BaseContract.BaseView {
        void showLoading(boolean isLoading);
        /**
         * List elements are typed only as Object, so callers must check each item's runtime type
         * before using it.
         */
        void showHomeList(@NotNull List<Object> list);

        void onSuggestResult(boolean result);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadDataList();

        void submitSuggest(@NotNull RQSuggestBeen params);
    }

}
