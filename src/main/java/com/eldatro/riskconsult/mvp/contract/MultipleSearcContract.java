/*
 * Declares a View that receives associate-word suggestions together with the search string they
 * were made for. Model and Presenter add nothing to the base roles.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AssociateWordBeen;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MultipleSearcContract {
    interface Model extends BaseContract.BaseModel {}

    interface Presenter extends BaseContract.BasePresenter {}

    interface View extends BaseContract.BaseView {
        void showAssociateWords(@NotNull final List<AssociateWordBeen> list, @NotNull final String search);
    }
}
