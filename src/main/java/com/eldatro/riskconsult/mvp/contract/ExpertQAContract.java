/*
 * MVP contract for paging through one expert's question-and-answer list by a nullable expert id.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.entity.commont.ExpertQABeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专家问答列表契约
 */
public interface ExpertQAContract {
    interface View extends BaseContract.BaseView {
        void showExpertQaList(@NotNull List<ExpertQABeen> list);
    }

    interface Model extends BaseContract.BaseModel {
        /**
         * The result is wrapped in BaseEntity and BaseListBeen, while showExpertQaList takes a
         * bare List; the Presenter names the page argument page instead of pageNum.
         */
        void loadExpertQaList(@NotNull Observer<BaseEntity<BaseListBeen<ExpertQABeen>>> observer, @Nullable String expertId, int pageNum);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadQuestions(@Nullable String expertId, int page);
    }
}
