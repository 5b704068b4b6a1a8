package com.eldatro.riskconsult.ui.smalltools.taps;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the TAPS calculator: the antenatal stage and the postpartum stage.
 */
public interface CalculatorTapsContract {
    interface Model extends CalculatorContract.Model {
        /**
         * The donor's and the recipient's MCA PSV (MoM) are passed separately; the four booleans
         * are Doppler findings that change the resulting stage.
         */
        void calculateTaps(@NotNull Observer<Integer> o, float donorPsvMom, float recipientPsvMom, boolean umbilicalArteryFlowLost, boolean umbilicalVeinPulsing, boolean ductusPiRaised, boolean ductusAWaveReversed);

        /**
         * Emits the postpartum stage for the twins' haemoglobin difference (g/dL).
         */
        void calculatePostpartumStage(@NotNull Observer<Integer> o, float hbDifference);
    }

    interface View extends CalculatorContract.View {
        void showPostpartumStage(int stage);

        /**
         * Shows the antenatal stage.
         */
        void showAntenatalStage(int stage);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void calculateAntenatal(float donorPsvMom, float recipientPsvMom, boolean umbilicalArteryFlowLost, boolean umbilicalVeinPulsing, boolean ductusPiRaised, boolean ductusAWaveReversed);
        void calculatePostpartum(float hbDifference);
    }

}
