/*
 * Defines MVP roles for loading exam start information and checking for a base face; the model
 * delivers each result through an RxJava observer inside a BaseEntity, and the view shows both.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ready;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ReadyContract {
    interface View extends BaseContract.BaseView {
        /**
         * Called with the result of checkBaseFace: whether the user has a base face photo.
         */
        void showBaseFaceResult(boolean hasBaseFace);
        /**
         * Takes the ExamStartInfoBeen payload that loadStartInfo delivers inside a BaseEntity.
         */
        void showStartInfo(@NotNull ExamStartInfoBeen bean);
    }

    interface Model extends BaseContract.BaseModel {
        void loadStartInfo(@NotNull Observer<BaseEntity<ExamStartInfoBeen>> observer);
        void checkBaseFace(@NotNull Observer<BaseEntity<Boolean>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
