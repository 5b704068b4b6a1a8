/*
 * Declares the NBL tool's roles over the shared calculator contract. The model serves two
 * requests: a calculation from a point entity, age, measured value and standard that emits a
 * PulseResultBeen, and an article list keyed by tool id.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.RQNBLPointBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NBLContract {
    interface Model extends CalculatorContract.Model {
        /**
         * The standard is an integer passed straight through to the model with age and measured
         * value.
         */
        void calculateNbl(@NotNull Observer<PulseResultBeen> observer, @NotNull RQNBLPointBeen param, float age, float measured, int standard);
        /**
         * Recommended articles load separately from the calculation, with their own observer.
         */
        void loadRecommendArticles(@NotNull Observer<BaseEntity<List<SmallToolsArticleBeen>>> observer, @NotNull String toolId);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull PulseResultBeen pulseResultBeen);
        /**
         * Success is reported apart from the result, as a plain boolean.
         */
        void showSuccess(boolean successful);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
