/*
 * Declares the kidney history screen on the base MVP contract. The model fetches one page of saved
 * kidney parameters wrapped in an entity and page list, while the view receives only the plain
 * list, so something between them must unwrap it.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney.history;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HistoryContract {

    interface Model extends BaseContract.BaseModel {

        void loadHistory(@NotNull Observer<BaseEntity<BaseListBeen<KidneyParams>>> observer, int page);

    }

    interface View extends BaseContract.BaseView {

        void showHistory(@NotNull List<KidneyParams> kidneyParams);

    }

    interface Presenter extends BaseContract.BasePresenter {


    }
}
