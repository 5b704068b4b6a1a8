package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract for the second risk-type step. It loads items and options and logs visits to a type
 * and to its detail.
 */
public interface RiskTypeTwoContract{
    interface View extends BaseContract.BaseView{

        /**
         * 显示type
         *
         * @param list 数据
         */
        void showRiskTypes(@NotNull List<MultipleTypeBeen> list);

    }
    interface Model extends BaseContract.BaseModel{
        /**
         * 加载问题选项
         *
         * @param entityObserver 回调
         * @param id 问题选项id
         * @param type 类型
         */
        void loadRiskTypeItems(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> entityObserver,
                               @Nullable String id, int type);

        /**
         * Unlike loadRiskTypeItems, whose id may be null, this id is required.
         */
        void loadRiskTypeOptions(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> observer,
                                 @NotNull String parentId, int type);

        /**
         * Logs a visit to the risk type with this id.
         */
        void recordVisit(
                @NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);

        /**
         * Has the same signature and endpoint as recordTypeVisit in RiskTypeContract.
         */
        void recordDetailVisit(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull String id);
    }
    interface Presenter extends BaseContract.BasePresenter{
        void loadChildList(@NotNull String parentId, int classify);
        void loadList(@Nullable String id, int type);
        void recordDetailVisit(@NotNull String id);
        void recordVisit(@NotNull String id);
    }
}
