/*
 * Declares the MVP contract for the paged list of collected Q&A. loadPage's page number matches
 * the page argument of fetchQas, and the View takes Qa items as a plain list rather than the
 * MyCollectQABeen wrapper the Model returns.
 */
package com.eldatro.riskconsult.ui.mine.collection.qa;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen;
import com.eldatro.riskconsult.entity.commont.Qa;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyCollectQAContract {

    interface Model extends BaseContract.BaseModel {
        void fetchQas(@NotNull final Observer<BaseEntity<MyCollectQABeen>> observer,
                      int page);
    }

    interface View extends BaseContract.BaseView {
        void showQas(@NotNull List<Qa> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadPage(int page);
    }
}
