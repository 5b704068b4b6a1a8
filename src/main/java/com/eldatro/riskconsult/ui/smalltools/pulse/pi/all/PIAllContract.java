/*
 * Declares the model, view and presenter roles for a screen that loads pulse-index points for a
 * formula type and articles for a calculator key. The model pushes results into RxJava observers
 * wrapped in BaseEntity, while the view receives plain lists and gets the type alongside the
 * points.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.all;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PIAllContract {
    interface Model extends BaseContract.BaseModel {
        void loadPoints(@NotNull Observer<BaseEntity<List<RQPIPointBeen>>> o, int type);

        void loadArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> o, @NotNull String calculatorKey);
    }

    interface View extends BaseContract.BaseView {
        void showPoints(@NotNull List<RQPIPointBeen> list, int type);

        void showArticles(@NotNull List<SmallToolsArticleBeen> articles);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPointList(int type);

        void loadArticles(@NotNull String id);
    }

}
