/*
 * Contract for an AVD article detail screen. The presenter takes an id, the model fetches the
 * SmallToolsArticleBeen list for that id wrapped in BaseEntity, and the view shows the unwrapped
 * list.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * describe：AVD 对应 表格 界面契约
 */
public interface AVDDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadAvdArticleDetail(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer, @NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadArticles(@NotNull String id);
    }

    interface View extends BaseContract.BaseView {
        void showAvdArticleDetail(@NotNull List<SmallToolsArticleBeen> List);
    }
}
