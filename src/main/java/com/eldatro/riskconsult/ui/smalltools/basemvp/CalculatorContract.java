/*
 * Defines the base MVP contract shared by the calculator tools. The model loads related articles
 * by calculator id and submits a calculation task, and the presenter exposes matching loadArticles
 * and submitTask entry points. The APRPD and healthy-weight contracts extend each of these
 * interfaces.
 */
package com.eldatro.riskconsult.ui.smalltools.basemvp;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorContract {
    interface View extends BaseContract.BaseView {
        void showArticles(@NotNull List<SmallToolsArticleBeen> articles);

        public final static class DefaultImpls {

        }
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The observer receives the article list wrapped in BaseEntity, which matches what
         * showArticles takes once unwrapped.
         */
        void loadArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer, @NotNull String calculatorId);

        /**
         * The response payload is a Boolean.
         */
        void submitCalculation(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQCalculatorTaskBeen taskData);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void submitTask(@NotNull RQCalculatorTaskBeen params);

        void loadArticles(@NotNull String id);
    }
}
