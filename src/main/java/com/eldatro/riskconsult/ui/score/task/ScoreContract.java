/*
 * Defines the MVP contract for the score task list. The model loads all tasks in a single call
 * with no paging or parameters.
 */
package com.eldatro.riskconsult.ui.score.task;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.TaskAllBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ScoreContract {
    interface View extends BaseContract.BaseView {
        void showTasks(@NotNull TaskAllBeen result);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The TaskAllBeen arrives later, wrapped in BaseEntity, for showTasks.
         */
        void loadTasks(@NotNull Observer<BaseEntity<TaskAllBeen>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
