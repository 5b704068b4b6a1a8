/*
 * Extends the shared calculator contract for an NT tool. The model computes an NT result from CRL
 * and NT strings, returned as a BaseEntity wrapping a String. It also loads NTResultBeen rows for
 * a CRL value, and the view shows those rows and a percentile string.
 */
package com.eldatro.riskconsult.ui.smalltools.nt;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.entity.commont.NTResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorNTContract {
    /**
     * Inherits the shared calculator view and adds the NT result and percentile outputs.
     */
    interface View extends CalculatorContract.View {
        //展示NT结果
        void showNTResults(@NotNull List<NTResultBeen> entity);
        //展示NT百分位数
        void showNTPercentile(@NotNull String percentile);
    }

    /**
     * calculateNT takes CRL as a String, but loadNTResults takes it as a float, so the same CRL
     * input has to be converted before the second call.
     */
    interface Model extends CalculatorContract.Model{
        //计算NT结果
        void calculateNT(@NotNull Observer<BaseEntity<String>> observer, @NotNull String crl, @NotNull String nt);
        //加载NT结果
        void loadNTResults(@NotNull Observer<List<NTResultBeen>> observer, float crl);
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
