/*
 * Declares the roles of a skeleton calculator whose model computes bone ranges for a gestational
 * age given as weeks plus days and saves parameter sets. Each result is reported through an RxJava
 * observer.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams;

import io.reactivex.Observer;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface SkeletonContract {
    interface Model extends CalculatorContract.Model {
        /**
         * Results come back as a name-to-value map of bone ranges for the gestational age.
         */
        void calculate(@NotNull Observer<HashMap<String, Double>> o, int week, int day);

        void saveParams(@NotNull Observer<BaseEntity<Boolean>> o, @NotNull SkeletonParams params);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull HashMap<String, Double> result);

        /**
         * The params are handed back together with the save flag, so the view knows which entry
         * the outcome refers to.
         */
        void setSaved(boolean isSaved, @NotNull SkeletonParams params);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void submitParams(@NotNull SkeletonParams params);
        void loadBoneRanges(int week, int day);
    }

}
