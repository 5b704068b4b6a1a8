/*
 * Declares a screen on the base MVP contract that loads points for a given standard and, in a
 * separate request, articles for a key. The view's showPoints takes the standard again alongside
 * the unwrapped points, since the point list alone does not carry it. PresenterL declares nothing.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.all;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NBLAllContract {
    interface Model extends BaseContract.BaseModel {
        void loadPoints(@NotNull Observer<BaseEntity<List<RQPIPointBeen>>> observer, int standard);
        void loadArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer, @NotNull String key);
    }

    interface View extends BaseContract.BaseView {
        void showPoints(@NotNull List<RQPIPointBeen> result, int standard);
        void showArticles(@NotNull List<SmallToolsArticleBeen> result);
    }

    interface PresenterL extends BaseContract.BasePresenter {

    }
}
