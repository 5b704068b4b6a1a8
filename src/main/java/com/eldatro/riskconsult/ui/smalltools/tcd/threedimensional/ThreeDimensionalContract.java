/*
 * Declares a three-dimensional TCD screen. Its presenter takes a parameter set, its model saves it
 * and reports a BaseEntity of Boolean through an RxJava observer, and its view shows whether the
 * save worked.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.threedimensional;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ThreeDimensionalContract {
    interface Model extends CalculatorContract.Model {
        void saveParams(@NotNull Observer<BaseEntity<Boolean>> o, @NotNull TCDParams params);
    }

    interface View extends CalculatorContract.View {
        void showSaved(boolean isSaved);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void submitParams(@NotNull TCDParams params);
    }

}
