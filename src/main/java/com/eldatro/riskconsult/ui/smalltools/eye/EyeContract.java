/*
 * Declares MVP roles for passing an EyeParams to the model, which reports a BaseEntity<Boolean> to
 * an RxJava Observer. The view gets a success flag together with the params. The final outer class
 * only groups the three nested interfaces.
 */
package com.eldatro.riskconsult.ui.smalltools.eye;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public final class EyeContract {

    public interface View extends CalculatorContract.View {
        void showEyeResult(boolean isSuccess, @NotNull EyeParams eyeParams);
    }

    public interface Model extends CalculatorContract.Model {
        void submitEyeParams(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull EyeParams eyeParams);
    }

    public interface Presenter extends CalculatorContract.Presenter {}
}
