/*
 * Contract for the paged user-message list. The model fetches one page of UserMsgBeen into an
 * Observer, and the view receives the unwrapped list. The presenter adds no methods to the base
 * presenter.
 */
package com.eldatro.riskconsult.ui.mine.message.usermessage;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.UserMsgBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UserMsgContract {

    /***
     *角色 Presenter
     */
    interface Presenter extends BaseContract.BasePresenter {
    }

    /***
     *角色 View
     */
    interface View extends BaseContract.BaseView {
        void showUserMsgs(@NotNull List<UserMsgBeen> infos);
    }

    /***
     *角色 Model
     */
    interface Model extends BaseContract.BaseModel {
        /**
         * This parameter is named page, where most other list contracts here name it current.
         */
        void fetchUserMsgs(
                @NotNull Observer<BaseEntity<BaseListBeen<UserMsgBeen>>> result,
                int page
        );
    }
}
