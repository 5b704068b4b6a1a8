/*
 * Adds a submission step to the calculator contract. The Model posts an RQCVPSBeen and reports a
 * BaseEntity-wrapped Boolean to an Observer, and the View shows the outcome as a boolean.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.RQCVPSBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CVPSContract {

    interface Model extends CalculatorContract.Model {
        /**
         * Returns nothing; the result arrives through observer, and params is annotated non-null.
         */
        void submitCvpsParams(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQCVPSBeen params);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {
        void showSubmitResult(boolean success);
    }
}
