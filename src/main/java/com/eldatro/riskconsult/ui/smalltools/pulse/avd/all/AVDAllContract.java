package com.eldatro.riskconsult.ui.smalltools.pulse.avd.all;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * describe：AVD 所有 表格 界面契约
 */
public interface AVDAllContract {
    /**
     * Articles are looked up by tool id, and points are loaded by type.
     */
    interface Model extends BaseContract.BaseModel {
        void loadAvdArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer,
                             @NotNull String toolId);

        /**
         * The view receives the type back in showAvdPoints.
         */
        void loadAvdPoints(@NotNull Observer<BaseEntity<List<RQPIPointBeen>>> observer, int type);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPoints(int type);

        void loadArticles(@NotNull String id);
    }

    interface View extends BaseContract.BaseView {
        void showAvdArticles(@NotNull List<SmallToolsArticleBeen> List);

        /**
         * The type asked for is passed back with its points.
         */
        void showAvdPoints(@NotNull List<RQPIPointBeen> List, int type);
    }
}
