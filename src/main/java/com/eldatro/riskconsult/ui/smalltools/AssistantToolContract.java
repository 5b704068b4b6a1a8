/*
 * Defines the MVP contract for the small-tools menu: the model loads the list of assistant tools
 * and the view shows it.
 */
package com.eldatro.riskconsult.ui.smalltools;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AssistantToolBean;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AssistantToolContract {
    interface View extends BaseContract.BaseView {
        void showTools(@NotNull List<AssistantToolBean> tools);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * Unlike the other models in these contracts, this observer receives a bare List with no
         * BaseEntity wrapper.
         */
        void loadTools(@NotNull Observer<List<AssistantToolBean>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
