/*
 * Loads a paged list of QAContentBeen questions. The presenter takes the same four filters as the
 * model's getQAList, whose BaseEntity-wrapped BaseListBeen page reaches an RxJava Observer. The
 * view's showQAList gets a plain List instead.
 */
package com.eldatro.riskconsult.ui.qa.qamultiple;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.QAContentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MVP 契约接口 - 问答列表
 */
public interface QATwoContract {

    interface View extends BaseContract.BaseView {
        //显示列表
        void showQAList(@NotNull List<QAContentBeen> data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * position is a boxed Integer so it can be null, unlike the primitive current.
         */
        void loadQAList(@Nullable Integer position, @Nullable String typeId, @Nullable String keyWords, int current);
    }

    /**
     * Every filter here except current may be null.
     */
    interface Model extends BaseContract.BaseModel {
        /** 获取问答列表 */
        void getQAList(
                @NotNull Observer<BaseEntity<BaseListBeen<QAContentBeen>>> observer,
                @Nullable Integer position, @Nullable String typeId, @Nullable String keyWords, int current
        );
    }
}
