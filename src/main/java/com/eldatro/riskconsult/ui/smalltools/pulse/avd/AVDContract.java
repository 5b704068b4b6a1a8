/*
 * Contract for an AVD pulse tool. The presenter's calculateAvd takes an RQPIPointBeen plus age and
 * value floats, matching the model call that produces a PulseResultBeen for the view.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * describe: AVD结果界面契约
 */
public interface AVDContract {
    interface View extends CalculatorContract.View{
        //展示AVD结果
        void showAvdResult(@NotNull PulseResultBeen result);
        //展示保存AVD结果
        void showAvdSaved(boolean isSuccess);
    }

    interface Model extends CalculatorContract.Model{
        //计算AVD
        void calculateAvd(@NotNull Observer<PulseResultBeen> observer,
                          @NotNull RQPIPointBeen point, float age, float value);
    }

    interface Presenter extends CalculatorContract.Presenter{
        /**
         * Returns nothing and takes no observer, so any result has to reach the screen through a
         * view callback such as showAvdResult.
         */
        void calculateAvd(@NotNull RQPIPointBeen addParams, float age, float value);
    }
}
