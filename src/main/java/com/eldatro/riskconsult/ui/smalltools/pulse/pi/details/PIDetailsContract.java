/*
 * Declares a details screen whose model fetches the articles for a calculator key through an
 * RxJava observer, wrapped in BaseEntity, and whose view displays the article list.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PIDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> o, @NotNull String calculatorKey);
    }

    interface View extends BaseContract.BaseView {

        void showArticles(@NotNull List<SmallToolsArticleBeen> articles);
    }

    /**
     * The presenter adds no methods beyond the base presenter contract.
     */
    interface Presenter extends BaseContract.BasePresenter {

    }
}
