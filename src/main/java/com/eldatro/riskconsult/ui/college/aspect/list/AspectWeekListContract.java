/*
 * Declares paging through a college's list of weeks. The presenter takes a college id and page,
 * and the model delivers a BaseEntity-wrapped BaseListBeen of AspectWeekBeen to an RxJava
 * Observer. The view receives the bare list.
 */
package com.eldatro.riskconsult.ui.college.aspect.list;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.AspectWeekBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AspectWeekListContract {
    interface Model extends BaseContract.BaseModel{
        void loadAspectWeekPage(@NotNull Observer<BaseEntity<BaseListBeen<AspectWeekBeen>>> observer,
                                @NotNull String collegeId,
                                int page);
    }

    interface View extends BaseContract.BaseView{
        /**
         * Gets the weeks without the BaseEntity and BaseListBeen wrappers the model emits.
         */
        void showAspectWeekList(@NotNull List<AspectWeekBeen> weeks);
    }

    interface Presenter extends BaseContract.BasePresenter{
        void loadList(@NotNull String collegeId, int current);
    }
}
