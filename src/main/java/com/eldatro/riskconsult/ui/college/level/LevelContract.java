/*
 * Declares the MVP contract for loading the levels of a type id as a list of LevelBeen. The
 * Presenter adds a depth and the View an index, and the Model call takes neither.
 */
package com.eldatro.riskconsult.ui.college.level;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.LevelBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LevelContract {

    interface Model extends BaseContract.BaseModel {
        void loadLevels(@NotNull Observer<BaseEntity< List<LevelBeen> >> observer, @NotNull String typeId);
    }
    interface Presenter extends BaseContract.BasePresenter {
        void loadLevels(@NotNull String typeId, int deep);
    }
    interface View extends BaseContract.BaseView {
        //展示列表
        void showLevels(@NotNull List<LevelBeen> data, int index);
    }
}
