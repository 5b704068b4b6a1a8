package com.eldatro.riskconsult.ui.score.exam.examination.ready;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * MVP contract for the screen shown before an exam starts.
 */
public interface ReadyContract {
    interface View extends BaseContract.BaseView {
        /**
         * Toggled around the start info and readiness requests.
         */
        void showProgress(boolean isShow);
        void showStartInfo(@NotNull ExamStartInfoBeen bean);
    }

    interface Model extends BaseContract.BaseModel {
        void loadStartInfo(@NotNull Observer<BaseEntity<ExamStartInfoBeen>> observer);
        void checkExamReady(@NotNull Observer<BaseEntity<Boolean>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
