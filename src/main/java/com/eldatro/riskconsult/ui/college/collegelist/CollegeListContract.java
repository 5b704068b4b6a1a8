/*
 * Declares a paged list of colleges. The presenter asks for a page number, and the model emits a
 * BaseEntity wrapping a BaseListBeen of CollegeBeen to an RxJava Observer. The view receives that
 * BaseListBeen whole rather than a bare list.
 */
package com.eldatro.riskconsult.ui.college.collegelist;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public final class CollegeListContract {
    public interface View extends BaseContract.BaseView {
        void showCollegeList(@NotNull BaseListBeen<CollegeHomeBeen.CollegeBeen> collegeBeens);
    }

    public interface Presenter extends BaseContract.BasePresenter {
        void requestPage(int current);
    }

    public interface Model extends BaseContract.BaseModel {
        void loadCollegeList(
                @NotNull Observer<BaseEntity<BaseListBeen<CollegeHomeBeen.CollegeBeen>>> observer, int page
        );
    }
}
