/*
 * Contract for a pancreas measurement tool. The model computes a map of String keys to Double
 * values from a week and a day count. It also saves PancreasParams and reports a BaseEntity
 * wrapping a Boolean, and the view shows the map and the save outcome.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams;

import io.reactivex.Observer;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * describe：胰腺结果界面契约
 */
public interface PancreasContract {
    interface View extends CalculatorContract.View {
        //显示 保存胰腺检测结果
        void showPancreasResult(@NotNull HashMap<String, Double> result);
        /**
         * Takes only the save flag, with no copy of the saved params.
         */
        void showPancreasSaved(boolean isSave);
    }

    interface Model extends CalculatorContract.Model {
        //计算胰腺检测结果
        void calculatePancreas(@NotNull Observer<HashMap<String, Double>> observer,
                               int week, int day);
        //保存胰腺检测结果
        void savePancreas(@NotNull Observer<BaseEntity<Boolean>> observer,
                          @NotNull PancreasParams params);
    }

    interface Presenter extends CalculatorContract.Presenter { }
}
