/*
 * Contract for paged question search, built on DBBaseContract rather than BaseContract. The Model
 * filters by an optional category code, type id and title text, all nullable, plus a page number.
 * It reports a BaseListBeen page of QAContentBeen through an RxJava Observer, and the View
 * receives a plain list.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseContract;
import com.eldatro.riskconsult.entity.commont.QAContentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QASearchContract{
    interface View extends DBBaseContract.BaseView{

        /**
         * 显示搜索结果
         * @param list 数据
         */
        void showSearchResults(@NotNull List<QAContentBeen> list);
    }
    interface Model extends DBBaseContract.BaseModel{

        /**
         * 搜索问题
         * @param entityObserver 回调
         * @param descCode 分类
         * @param typeId 类型id
         * @param title 搜索内容
         * @param page 页码
         */
        void searchQuestions(
                @NotNull Observer<BaseEntity<BaseListBeen<QAContentBeen>>> entityObserver,
                @Nullable Integer descCode, @Nullable String typeId, @Nullable String title, int page);

    }
    interface Presenter extends DBBaseContract.BasePresenter{
        /**
         * Mirrors the Model's searchQuestions without the observer; descCode is a boxed Integer so
         * that it may be null.
         */
        void searchQuestions(@Nullable Integer descCode, @Nullable String typeId, @Nullable String title, int currentPage);
    }
}
