/*
 * Declares the NBL details screen on the base MVP contract: the presenter loads details by id, the
 * model fetches articles for a key through an observer, and the view shows the unwrapped article
 * list.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NBLDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer, @NotNull String key);
    }

    interface View extends BaseContract.BaseView {
        void showArticles(@NotNull List<SmallToolsArticleBeen> result);
    }

    interface PresenterL extends BaseContract.BasePresenter {
        void loadDetails(@NotNull String id);
    }
}
