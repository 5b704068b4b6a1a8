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
        void onFaceError(@Nullable String text);

        void onSubmitFace(@NotNull CheckFaceTaskBeen t);

        void onModifyFace(@NotNull CheckFaceTaskBeen t);
    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Returns nothing. The task arrives only through the observer, wrapped in BaseEntity, and
         * both calls take the path of the photo to upload.
         */
        void submitFace(@NotNull Observer<BaseEntity<CheckFaceTaskBeen>> observer, @NotNull String fileUrl);

        void modifyFace(@NotNull Observer<BaseEntity<CheckFaceTaskBeen>> observer, @NotNull String fileUrl);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void modifyFace(@NotNull String fileUrl);

        void submitFaceTask(@NotNull String fileUrl);
    }
}
