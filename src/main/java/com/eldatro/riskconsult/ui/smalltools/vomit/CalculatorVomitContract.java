/*
 * Extends the calculator contract with a pregnancy hint: the model loads a BaseEntity-wrapped
 * PregnancyHintBeen into an Observer, and the view shows the bare bean.
 */
package com.eldatro.riskconsult.ui.smalltools.vomit;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.entity.commont.PregnancyHintBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorVomitContract {
    interface Model extends CalculatorContract.Model{
        /**
         * Takes no arguments besides the observer, so nothing in this call picks which hint is
         * returned.
         */
        void loadPregnancyHint(@NotNull Observer<BaseEntity<PregnancyHintBeen>> observer);
    }

    interface View extends CalculatorContract.View{
        void showPregnancyHint(@NotNull PregnancyHintBeen result);
    }

    interface Presenter extends CalculatorContract.Presenter{

    }
}
