/*
 * Contract for the detail view of one message. The model fetches a MsgDetailsBeen for a given id
 * into an Observer, and the view shows the unwrapped bean. The presenter declares no methods of
 * its own.
 */
package com.eldatro.riskconsult.ui.mine.message.details;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MsgDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface MsgDetailsContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showMsgDetails(@NotNull MsgDetailsBeen info);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        /**
         * msgId must be non-null, and the reply carries a single bean rather than a page.
         */
        void fetchMsgDetails(
                @NotNull Observer<BaseEntity<MsgDetailsBeen>> result,
                @NotNull String msgId
        );
    }
}
