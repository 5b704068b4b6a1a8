package com.eldatro.riskconsult.ui.score.exam.face;

import com.dratetix.lib_common.entity.BaseEntity;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FaceVerificationContract {

    interface View extends BaseContract.BaseView {
        /**
         * The text is nullable, so every implementation must handle a missing message.
         */
        void showMessage(@Nullable String text);

        void showFaceTask(@NotNull CheckFaceTaskBeen t);

        void showFaceResult(@NotNull CheckFaceTaskBeen t);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Returns nothing. The task arrives only through the observer, wrapped in BaseEntity, and
         * both loads are keyed by the same taskId.
         */
        void loadFaceTask(@NotNull Observer<BaseEntity<CheckFaceTaskBeen>> observer, @NotNull String taskId);

        void loadFaceTaskResult(@NotNull Observer<BaseEntity<CheckFaceTaskBeen>> observer, @NotNull String taskId);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }
}
