/*
 * Contract for the paged system-message list. The presenter's loadMessages asks for a page, and
 * the model's fetchSystemMsgs delivers it to an Observer wrapped in BaseListBeen and BaseEntity.
 * The view then receives the unwrapped list through showSystemMsgs.
 */
package com.eldatro.riskconsult.ui.mine.message.systemmessage;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.SystemMsgBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SystemMsgContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
        /**
         * current is the page number, matching the current parameter of fetchSystemMsgs.
         */
        void loadMessages(int current);
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showSystemMsgs(@NotNull List<SystemMsgBeen> infos);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        void fetchSystemMsgs(
                @NotNull Observer<BaseEntity<BaseListBeen<SystemMsgBeen>>> result,
                int current
        );
    }
}
