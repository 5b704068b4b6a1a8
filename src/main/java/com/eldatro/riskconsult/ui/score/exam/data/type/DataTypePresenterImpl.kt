package com.eldatro.riskconsult.ui.score.exam.data.type

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamDataBeen

/**
 * Connects the activity to the model: loadDataList asks the model for one page and sends the
 * result back to the view. The model is built lazily on the first request.
 */
class DataTypePresenterImpl(view: DataTypeContract.View)
    : BasePresenterImpl<DataTypeContract.View, DataTypeContract.Model>(view)
    ,DataTypeContract.Presenter{

    override val model:DataTypeContract.Model by lazy { DataTypeModelImpl() }

    fun loadDataList(examId:String,articleType:Int,page:Int){
        model.loadDataByType(object : CommonObserver<BaseListBeen<ExamDataBeen>>() {
            override fun onSuccess(been: BaseListBeen<ExamDataBeen>) {
                // Only the records reach the view, and the activity keeps the page counter.
                view.showDataList(been.records)
            }

            // A failure shows the server's message.
            override fun onFailure(message: String?) {
                view.showError(message)
            }
        },examId,articleType,page)
    }
}
