/*
 * Declares MVP roles for a paged list of EyeParams, built on BaseContract rather than
 * CalculatorContract. The model delivers one page, wrapped in BaseEntity and BaseListBeen, to an
 * RxJava Observer. The view receives a plain List<EyeParams>, so the wrappers are removed before
 * showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EyeHistoryContract {
    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<EyeParams> been);
    }

    interface Model extends BaseContract.BaseModel {
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<EyeParams>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
