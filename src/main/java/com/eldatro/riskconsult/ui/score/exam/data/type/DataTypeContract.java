/*
 * Defines MVP roles for exam data filtered by type: the model loads one page of ExamDataBeen
 * entries for an exam id, an integer type and a page number, and the view shows the list.
 */
package com.eldatro.riskconsult.ui.score.exam.data.type;

import com.dratetix.lib_common.entity.BaseEntity;
import com.dratetix.lib_common.entity.BaseListBeen;
import com.eldatro.riskconsult.base.mvp.BaseContract;
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DataTypeContract {
    interface View extends BaseContract.BaseView {
        void showDataList( @NotNull List<ExamDataBeen> examDataBeens);
    }

    interface Model extends BaseContract.BaseModel {
        void loadDataByType( @NotNull Observer<BaseEntity<BaseListBeen<ExamDataBeen>>> observer, @NotNull String examId, int type, int page);
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
