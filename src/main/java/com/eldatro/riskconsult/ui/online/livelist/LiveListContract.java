/*
 * Declares the Model and View for a listing screen, while the Presenter declares no methods of its
 * own. The Model fetches a mixed list, a permission flag and a calendar, each through a
 * caller-supplied Observer in a BaseEntity. The View has a matching method for each, plus reminder
 * and message-dot callbacks.
 */
package com.eldatro.riskconsult.ui.online.livelist;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.online.entity.CalendarBeen;
import com.eldatro.riskconsult.ui.online.entity.RemindBeen;

import io.reactivex.Observer;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LiveListContract {
    interface Model extends BaseContract.BaseModel{
        /**
         * Elements are typed Object, so code that renders the list must check each element's class
         * before using it.
         */
        void fetchLiveList(@NotNull Observer<BaseEntity<List<Object>>> observer);

        void checkLiveAllowed(@NotNull Observer<BaseEntity<Boolean>> observer);

        void fetchCalendar(@NotNull Observer<BaseEntity<List<CalendarBeen>>> observer,@NotNull Date currentDate,int currentPos);
    }
    interface View extends BaseContract.BaseView{
        void showRemind(@NotNull RemindBeen been);

        void showCalendar(@NotNull List<CalendarBeen> calendar);

        /**
         * Shows or hides the new-message dot.
         */
        void showNewMsgDot(boolean hasNewMsg);

        void showLiveAllowed(boolean allowed);

        void showLiveList(@NotNull List<Object> list);
    }
    interface Presenter extends BaseContract.BasePresenter{}
}
