/*
 * Extends the calculator contract with a parameter submission step. The Model sends a
 * CallosumParamsBeen and reports a BaseEntity-wrapped Boolean to an Observer, and the View shows
 * success as a plain boolean.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ThreeDimensionalContract {

    interface Model extends CalculatorContract.Model {
        /**
         * Has no return value; the outcome reaches observer as a BaseEntity holding a Boolean.
         */
        void submitParams(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull CallosumParamsBeen params);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {
        void showSubmitResult(boolean success);
    }
}
