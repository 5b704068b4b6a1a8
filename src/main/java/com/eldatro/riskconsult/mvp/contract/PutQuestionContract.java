/*
 * Contract for posting a question: loading the selectable question types, then submitting an
 * RqPutQuestion. Model calls return nothing and report their result through an RxJava Observer of
 * BaseEntity. The Presenter methods take the same inputs without the observer, and the View
 * receives the type list or a success signal.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;
import com.eldatro.riskconsult.entity.request.RqPutQuestion;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PutQuestionContract{
    interface View extends BaseContract.BaseView{

        /**
         * 展示问题类型
         * @param types 问题类型
         */
        void showQuestionTypes(@NotNull List<MultipleTypeBeen> types);

        void showPutSuccess();
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载问题类型
         * @param entityObserver 回调
         */
        void loadQuestionTypes(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> entityObserver);

        /**
         * The response body is typed only as Object, and showPutSuccess likewise carries no data.
         */
        void submitQuestion(@NotNull Observer<BaseEntity<Object>> observer, @NotNull RqPutQuestion rqPutQuestion);

    }
    interface Presenter extends BaseContract.BasePresenter{
        void submitQuestion(@NotNull RqPutQuestion question);
        void loadMultipleTypes();
    }
}
