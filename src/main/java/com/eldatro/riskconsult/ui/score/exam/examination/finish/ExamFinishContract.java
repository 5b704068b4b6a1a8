/*
 * Declares empty view, model and presenter interfaces that add no methods beyond the BaseContract
 * interfaces they extend.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.finish;

import com.eldatro.riskconsult.base.mvp.BaseContract;

public interface ExamFinishContract {
    interface View extends BaseContract.BaseView {
        
    }

    interface Model extends BaseContract.BaseModel {
        
    }

    interface Presenter extends BaseContract.BasePresenter {
        
    }
}
