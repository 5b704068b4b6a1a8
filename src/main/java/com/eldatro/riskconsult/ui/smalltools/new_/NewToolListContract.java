/*
 * Declares the contract for a tool list screen. The model delivers a List of AssistantToolBean to
 * an RxJava Observer, and the view displays a list of that same type.
 */
package com.eldatro.riskconsult.ui.smalltools.new_;

import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.AssistantToolBean;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * describe：小工具列表界面契约
 */
public interface NewToolListContract {
    interface View extends BaseContract.BaseView {
        //显示小工具列表
        void showToolList(@NotNull List<AssistantToolBean> entities);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The list arrives later through the observer rather than as a return value.
         */
        void loadToolList(@NotNull Observer<List<AssistantToolBean>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter { }
}
