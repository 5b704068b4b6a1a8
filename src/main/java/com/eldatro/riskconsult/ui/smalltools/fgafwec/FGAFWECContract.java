/*
 * Declares MVP roles for handing an FGAFWECParamsBeen to the model, which reports a
 * BaseEntity<Boolean> to an RxJava Observer. The view's showSubmitResult gets only the success
 * flag, not the params.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface FGAFWECContract {
    interface View extends CalculatorContract.View {
        void showSubmitResult(boolean isSuccess);
    }

    interface Model extends CalculatorContract.Model {
        void submitParams(@NotNull Observer<BaseEntity<Boolean>> o, @NotNull FGAFWECParamsBeen params);
    }

    interface Presenter extends CalculatorContract.Presenter {}
}
