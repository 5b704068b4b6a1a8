/*
 * Defines a screen that loads one unpaged list of MultipleTypeBeen items, delivered in a
 * BaseEntity to an Observer, while the view shows the bare list.
 */
package com.eldatro.riskconsult.ui.video.tv;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TVContract {

    interface Model extends BaseContract.BaseModel{
        /**
         * Takes no page argument, so the whole list arrives in one response.
         */
        void loadTvList(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> observer);
    }

    interface View extends BaseContract.BaseView{
        void showTvList(@NotNull List<MultipleTypeBeen> result);
    }

    interface Presenter extends BaseContract.BasePresenter{

    }
}
