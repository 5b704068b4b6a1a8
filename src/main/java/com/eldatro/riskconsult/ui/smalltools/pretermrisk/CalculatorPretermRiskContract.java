/*
 * Contract for a preterm risk calculator. The presenter takes gestation history and cervical
 * length strings, the model computes a PretermRiskResultBeen from two such strings, and the view
 * displays that result.
 */
package com.eldatro.riskconsult.ui.smalltools.pretermrisk;

import com.eldatro.riskconsult.entity.commont.PretermRiskResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorPretermRiskContract {
    interface View extends CalculatorContract.View {
        //展示早产风险结果
        void showPretermResult(@NotNull PretermRiskResultBeen result);
    }

    interface Model extends CalculatorContract.Model{
        //计算早产风险结果
        void calculatePretermRisk(@NotNull Observer<PretermRiskResultBeen> observer, @NotNull String gestationHistory, @NotNull String cervicalLength);
    }

    interface Presenter extends CalculatorContract.Presenter {
        /**
         * Both inputs stay as raw strings here, and no numeric type is imposed before the model
         * call.
         */
        void calculate(@NotNull String gestationParams, @NotNull String cervicalLengthParams);
    }
}
