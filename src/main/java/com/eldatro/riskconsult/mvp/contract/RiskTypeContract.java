package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for choosing one risk type from a list of MultipleTypeBeen options.
 */
public interface RiskTypeContract{
    interface View extends BaseContract.BaseView{

        /**
         * 显示type
         * @param list 数据
         */
        void showRiskTypes(@NotNull List<MultipleTypeBeen> list);
    }
    interface Model extends BaseContract.BaseModel{

        /**
         * 加载type
         * @param entityObserver 回调
         */
        void loadRiskTypes(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> entityObserver);

        /**
         * The chosen type's id is sent as a String, and the response carries only a Boolean.
         */
        void recordTypeVisit(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

    }
    interface Presenter extends BaseContract.BasePresenter{}
}
