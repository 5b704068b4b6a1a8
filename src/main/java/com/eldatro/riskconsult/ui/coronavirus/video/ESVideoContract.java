/*
 * Declares the MVP roles for a paged article list. The Presenter loads a page by number, the Model
 * fetches it and reports a BaseListBeen of ESArcticleBeen through an RxJava Observer, and the View
 * shows a plain List.
 */
package com.eldatro.riskconsult.ui.coronavirus.video;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ESVideoContract {
    interface View extends BaseContract.BaseView{
        void showArticles(@NotNull List<ESArcticleBeen> articles);
    }
    interface Model extends BaseContract.BaseModel{
        void loadArticles(@NotNull Observer<BaseEntity<BaseListBeen<ESArcticleBeen>>> observer, int page);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadPage(int page);
    }
}
