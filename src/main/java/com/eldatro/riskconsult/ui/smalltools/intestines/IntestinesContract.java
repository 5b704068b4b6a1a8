/*
 * Declares the intestines tool's roles over the shared calculator contract: the presenter submits
 * parameters, the model sends them and reports a boolean-wrapped entity to an observer, and the
 * view shows success.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface IntestinesContract {

    interface Model extends CalculatorContract.Model {

        void submitIntestines(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull IntestinesParams params);

    }

    interface View extends CalculatorContract.View {

        void showSuccess(boolean success);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void submit(@NotNull IntestinesParams params);
    }
}
