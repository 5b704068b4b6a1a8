/*
 * Loads the question-and-answer home screen: a multi-layout list of MultipleTypeBeen and one
 * boolean state. The presenter's two fetch calls take no arguments. The model's calls return
 * BaseEntity results through RxJava Observers, and the view gets the plain list and a flag.
 */
package com.eldatro.riskconsult.ui.qa.qaone;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * MVP 契约接口 - 问答
 */
public interface QAContract {

    /**
     * Multi-layout home list plus the fire icon state.
     */
    interface View extends BaseContract.BaseView {
        /** 加载多布局数据 */
        void  showMultipleList(@NotNull List<MultipleTypeBeen> data);
        //见面会状态
        void  showFireState(boolean symposiumRunning);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void fetchFireState();
        void fetchLableList();
    }

    interface Model extends BaseContract.BaseModel {
        /** 加载多布局数据 */
        void getMultipleTypeList(@NotNull Observer<BaseEntity<List<MultipleTypeBeen>>> observer);

        /**
         * Returns a BaseEntity-wrapped Boolean, the same value type as the flag showFireState
         * takes.
         */
        void checkQAState(@NotNull Observer<BaseEntity<Boolean>> observer);
    }
}
