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
     * Articles are looked up by a pulse string, and points are loaded by page number.
     */
    interface Model extends BaseContract.BaseModel {
        void loadAvdArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer,
                             @NotNull String pulse);

        /**
         * Points come in pages; the view receives the page number back in showAvdPoints.
         */
        void loadAvdPoints(@NotNull Observer<BaseEntity<List<RQPIPointBeen>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPoints(int type);

        void loadArticles(@NotNull String id);
    }

    interface View extends BaseContract.BaseView {
        void showAvdArticles(@NotNull List<SmallToolsArticleBeen> List);

        /**
         * The page is passed back so the view can tell the first load from later pages.
         */
        void showAvdPoints(@NotNull List<RQPIPointBeen> List, int page);
    }
}
