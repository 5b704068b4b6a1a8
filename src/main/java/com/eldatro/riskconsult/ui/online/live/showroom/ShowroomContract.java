/*
 * Wires a single lookup. The Presenter is asked with a string id, the Model fetches one
 * ShowroomBeen by a string guid and reports it in a BaseEntity through the supplied Observer, and
 * the View shows the unwrapped been.
 */
package com.eldatro.riskconsult.ui.online.live.showroom;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ShowroomContract {
    interface Model extends BaseContract.BaseModel{
        void fetchShowroom(@NotNull Observer<BaseEntity<ShowroomBeen>> observer,@NotNull String guid);
    }
    interface View extends BaseContract.BaseView{
        void showShowroom(@NotNull ShowroomBeen been);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void fetchShowroom(@NotNull String liveId);
    }
}
