/*
 * Extends the shared calculator contract for the APRPD tool. It adds a record submission to the
 * model and a matching success callback to the view.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.RQAPRPDABeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface APRPDContract {
    interface View extends CalculatorContract.View {
        /**
         * Receives the server's answer to the submitted record.
         */
        void showSubmitResult(boolean success);

        /**
         * An empty nested class with no members.
         */
        public final static class DefaultImpls {

        }
    }

    interface Model extends CalculatorContract.Model {
        /**
         * Reports a Boolean through the observer, the same kind of value that showSubmitResult
         * takes.
         */
        void submitAprpd(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQAPRPDABeen aprpdData);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
