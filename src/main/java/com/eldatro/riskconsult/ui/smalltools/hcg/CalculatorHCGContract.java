/*
 * Declares MVP roles for a calculation over two timed readings. The model takes two Date and
 * double pairs and emits an HCGResultBeen to an RxJava Observer, which the view shows through
 * showResult. The presenter adds no methods.
 */
package com.eldatro.riskconsult.ui.smalltools.hcg;

import com.eldatro.riskconsult.entity.commont.HCGResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface CalculatorHCGContract {
    interface Model extends CalculatorContract.Model {
        void hcg(@NotNull Observer<HCGResultBeen> o,
                 @NotNull Date time1, double value1, @NotNull Date time2, double value2);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull HCGResultBeen b);
    }

    interface Presenter extends CalculatorContract.Presenter {}
}
