package com.eldatro.riskconsult.ui.smalltools.fgafwec.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Declares MVP roles for a paged list of FGAFWECParamsBeen on BaseContract. The model delivers one
 * page, wrapped in BaseEntity and BaseListBeen, to an RxJava Observer, while the view receives a
 * plain List through showHistory.
 */
public interface HistoryContract {
    interface View extends BaseContract.BaseView {
        void showHistory(@NotNull List<FGAFWECParamsBeen> been);
    }

    interface Model extends BaseContract.BaseModel {
        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<FGAFWECParamsBeen>>> observer, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
