/*
 * Declares page-by-page loading of one week's article entries. The presenter takes a college id, a
 * week and a page. The model reports a BaseEntity-wrapped BaseListBeen to an RxJava Observer, and
 * the view receives only the plain list of entries.
 */
package com.eldatro.riskconsult.ui.college.aspect.article;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.AspectWeekListBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AspectWeekContract {
    interface Model extends BaseContract.BaseModel{
        /**
         * Results come back through the observer rather than as a return value.
         */
        void loadAspectWeekDetail(@NotNull Observer<BaseEntity<BaseListBeen<AspectWeekListBeen>>> observer,
                                  @NotNull String collegeId,
                                  @NotNull String weekId,
                                  int page);
    }

    interface View extends BaseContract.BaseView{
        void showAspectWeekDetail(@NotNull List<AspectWeekListBeen> entries);
    }

    interface Presenter extends BaseContract.BasePresenter{
        void loadAspectWeek(@NotNull String collegeId, @NotNull String week, int current);
    }
}
