package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen;
import com.eldatro.riskconsult.utils.calendar.DateEntity;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract for choosing visit dates on a calendar.
 */
public interface VisitTimeContract{
    interface View extends BaseContract.BaseView{
        /**
         * 显示本月日期
         * @param data 本月日期
         */
        void showThisMonthDates(@NotNull List<DateEntity> data);

        /**
         * Shows next month's dates, in the second grid.
         */
        void showNextMonthDates(@NotNull List<DateEntity> data);

        void onVisitTimesLoaded();

    }
    /**
     * loadVisitTimes marks the expert's work days in both date lists it is given. The getters below
     * build those lists.
     */
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载访问时间
         * @param entityObserver 回调
         * @param thisMonthDates 本月日期
         * @param nextMonthDates 下月日期
         * @param userId 用户id
         */
        void loadVisitTimes(
                @NotNull Observer<BaseEntity<List<NetVisitTimeBeen>>> entityObserver,
                @NotNull List<DateEntity> thisMonthDates,
                @NotNull List<DateEntity> nextMonthDates,
                @Nullable String userId);

        /**
         * Never null; the list may be empty.
         */
        @NotNull
        List<DateEntity> getNextMonthDates();

        /**
         * Never null; the list may be empty.
         */
        @NotNull
        List<DateEntity> getThisMonthDates();

    }
    interface Presenter extends BaseContract.BasePresenter{
        void showCalendar();

        void loadVisitTimes(@NotNull List<DateEntity> datas, @NotNull List<DateEntity> nextDatas, @Nullable String expertId);

        void loadNextMonthDates();
    }
}
