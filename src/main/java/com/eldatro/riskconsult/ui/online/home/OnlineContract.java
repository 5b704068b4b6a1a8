/*
 * Defines the MVP contract for the online home screen. The Model loads a reminder, the home list,
 * access control data and a live-allowed flag, each into an Observer as BaseEntity, and the View
 * takes the inner values.
 */
package com.eldatro.riskconsult.ui.online.home;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AllowControl;
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen;
import com.eldatro.riskconsult.ui.online.entity.RemindBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface OnlineContract {

    interface View extends BaseContract.BaseView{

        /**
         * The list is typed as Object, so its elements can be of different types and the View has
         * to check each one's type.
         */
        void showOnlineList(@NotNull List<Object> onlineList);

        void showLiveAllowed(boolean allowed);

        void showAllowControl(@NotNull AllowControl allowControl);

        void showLive(boolean isLiving,@NotNull OnlineLiveBeen liveData);

        void showRemind(@NotNull RemindBeen data);
    }

    interface Model extends BaseContract.BaseModel{
        void loadRemind(@NotNull Observer<BaseEntity<RemindBeen>> observer);

        void loadOnlineData(@NotNull Observer<BaseEntity<List<Object>>> observer);

        void loadAllowControl(@NotNull Observer<BaseEntity<AllowControl>> observer);

        void checkLiveAllowed(@NotNull Observer<BaseEntity<Boolean>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter{
    }
}
