package com.eldatro.riskconsult.ui.smalltools.taps;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the taps calculator: a tap count from time and day flags, and a tap interval.
 */
public interface CalculatorTapsContract {
    interface Model extends CalculatorContract.Model {
        /**
         * The donor's and the recipient's MCA PSV (MoM) are passed separately; the four booleans
         * are Doppler findings that change the resulting count.
         */
        void calculateTaps(@NotNull Observer<Integer> o, float donorPsvMom, float recipientPsvMom, boolean umbilicalArteryFlowLost, boolean umbilicalVeinPulsing, boolean ductusPiRaised, boolean ductusAWaveReversed);

        /**
         * Emits a single integer computed from the given check value.
         */
        void calculateTapInterval(@NotNull Observer<Integer> o, float tapsCheck);
    }

    interface View extends CalculatorContract.View {
        void showTapCount(int tapCount);

        /**
         * Shows the count of taps before or after the current one.
         */
        void showTapIndex(int previousOrSubsequentTapCount);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void calculateAntenatal(float donorPsvMom, float recipientPsvMom, boolean umbilicalArteryFlowLost, boolean umbilicalVeinPulsing, boolean ductusPiRaised, boolean ductusAWaveReversed);
        void calculatePostpartum(float time);
    }

}
