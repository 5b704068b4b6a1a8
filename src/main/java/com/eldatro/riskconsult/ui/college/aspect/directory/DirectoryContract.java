/*
 * Declares paging through a college's aspect axis entries. The model pushes a BaseEntity holding a
 * BaseListBeen page to an RxJava Observer, and the view gets only the unwrapped list of
 * AspectAxisBeen items.
 */
package com.eldatro.riskconsult.ui.college.aspect.directory;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DirectoryContract {
    interface Model extends BaseContract.BaseModel{

        void loadAspectAxisPage(@NotNull Observer<BaseEntity<BaseListBeen<CollegeDetailsBeen.AspectAxisBeen>>> observer, @NotNull String collegeId, int page);
    }

    interface View extends BaseContract.BaseView{
        void showAspectAxisList(@NotNull List<CollegeDetailsBeen.AspectAxisBeen> aspectAxisBeenArrayList);
    }

    interface Presenter extends BaseContract.BasePresenter{
        /**
         * Takes a typeId and a page number, while the model call is keyed by a college id and
         * page.
         */
        void loadDirectory(@NotNull String typeId, int current);
    }
}
