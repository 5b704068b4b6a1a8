/*
 * Declares the kidney tool's roles over the shared calculator contract: the model submits kidney
 * parameters and reports a boolean-wrapped entity through an observer, and the view shows the
 * submission outcome. The presenter declares no methods of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface KidneyContract {

    interface Model extends CalculatorContract.Model {

        void submitKidney(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull KidneyParams params);

    }

    interface View extends CalculatorContract.View {

        void showSuccess(boolean success);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
