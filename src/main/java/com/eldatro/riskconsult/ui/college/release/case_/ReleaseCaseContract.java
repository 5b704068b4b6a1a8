/*
 * Declares the MVP contract for releasing a case: loading the level types available for a college,
 * and submitting a case with optional attached files. Model results arrive through RxJava
 * Observers of BaseEntity wrappers. The View receives either the level types or a success flag.
 */
package com.eldatro.riskconsult.ui.college.release.case_;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.MultipleFileIm;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.LevelTypeAllBeen;
import com.eldatro.riskconsult.ui.college.entity.RQReleaseCase;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReleaseCaseContract {

    interface Model extends BaseContract.BaseModel {
        void loadLevelTypes(@NotNull Observer<BaseEntity<LevelTypeAllBeen>> observer, @NotNull String param);

        /**
         * allFiles may be null, so a case can be sent with no file list at all.
         */
        void releaseCase(@NotNull Observer<BaseEntity<Boolean>> observer, @NotNull RQReleaseCase releaseCase, @Nullable List<MultipleFileIm> allFiles);
    }
    interface Presenter extends BaseContract.BasePresenter {
        void loadLevelTypes(@NotNull String collegeId);
        void submitCase(@NotNull RQReleaseCase params, @Nullable List<MultipleFileIm> list);
    }
    interface View extends BaseContract.BaseView {
        void showLevelTypes(@NotNull LevelTypeAllBeen levelTypeAllBeen);

        void setReleaseState(boolean success);
    }
}
