/*
 * Defines a small test screen with two round trips: loading a TopicBeen for an exam id and
 * submitting an RQSmallTestAnswerBeen that yields a Boolean. Model methods report
 * BaseEntity-wrapped results to an Observer, presenter methods take the same inputs without
 * observers, and the view receives the unwrapped topic or boolean.
 */
package com.eldatro.riskconsult.ui.test;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.RQSmallTestAnswerBeen;
import com.eldatro.riskconsult.entity.commont.TopicBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface SmallTestContract {
    interface Model extends BaseContract.BaseModel{
        /**
         * Loads the topic for the given exam id.
         */
        void loadTopic(@NotNull Observer<BaseEntity<TopicBeen>> observer, @NotNull String examId);

        /**
         * The answer result comes back as a boxed Boolean inside BaseEntity.
         */
        void submitAnswer(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQSmallTestAnswerBeen data);
    }

    interface View extends BaseContract.BaseView{
        void showTopic(@NotNull TopicBeen result);

        /**
         * Takes a primitive boolean, so a null Boolean from the submit response would throw on
         * unboxing if passed straight in.
         */
        void showAnswerResult(boolean result);
    }

    interface Presenter extends BaseContract.BasePresenter{
        void loadTopic(@NotNull String id);

        void submitAnswer(@NotNull RQSmallTestAnswerBeen params);
    }
}
