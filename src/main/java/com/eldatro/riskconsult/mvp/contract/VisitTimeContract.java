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
         * 显示选中数据
         * @param data selected
         */
        void showSelectedDates(@NotNull List<DateEntity> data);

        /**
         * Shows the dates still open for choosing, kept apart from the selected ones.
         */
        void showAvailableDates(@NotNull List<DateEntity> data);

        void showSaveSuccess();

    }
    /**
     * loadVisitTimes takes both date lists as arguments. The model also hands them back through
     * the getters below.
     */
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载访问时间
         * @param entityObserver 回调
         * @param selectedDates 数据
         * @param noSelectedDates 数据
         * @param userId 用户id
         */
        void loadVisitTimes(
                @NotNull Observer<BaseEntity<List<NetVisitTimeBeen>>> entityObserver,
                @NotNull List<DateEntity> selectedDates,
                @NotNull List<DateEntity> noSelectedDates,
                @Nullable String userId);

        /**
         * Never null; the list may be empty.
         */
        @NotNull
        List<DateEntity> getSelectedDates();

        /**
         * Never null; the list may be empty.
         */
        @NotNull
        List<DateEntity> getAvailableDates();

    }
    interface Presenter extends BaseContract.BasePresenter{
        void showCalendar();

        void saveVisitTimes(@NotNull List<DateEntity> datas, @NotNull List<DateEntity> nextDatas, @Nullable String expertId);

        void loadNextTimes();
    }
}
