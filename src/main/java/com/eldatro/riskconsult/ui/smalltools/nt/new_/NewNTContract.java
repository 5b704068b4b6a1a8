/*
 * Contract for saving a new NT measurement. The model sends NewNTParams and reports a BaseEntity
 * wrapping a Boolean, and the view is told whether the save succeeded.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * describe：NT测量结果界面契约
 */
public interface NewNTContract {
    interface View extends CalculatorContract.View {
        /**
         * Receives the same NewNTParams type that saveNewNT sends, together with the success flag,
         * so the outcome comes with its record.
         */
        void showNewNTSaved(boolean isSuccess, @NotNull NewNTParams params);
    }

    interface Model extends CalculatorContract.Model {
        void saveNewNT(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull NewNTParams params);
    }

    interface Presenter extends CalculatorContract.Presenter { }
}
