/*
 * Declares the view, presenter and model roles for the exchange-record screen. The model pushes
 * the paged response for a page number into an Observer, and the view receives the unwrapped
 * record list, which may be null.
 */
package com.eldatro.riskconsult.ui.score.mall.covertrecord

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BaseModel
import com.eldatro.riskconsult.base.mvp.BasePresenter
import com.eldatro.riskconsult.base.mvp.BaseView
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen

import io.reactivex.Observer

interface CovertRecordContract {
    interface View:BaseView {
        fun showRecords(list:MutableList<CovertRecordBeen>?)
    }
    interface Presenter:BasePresenter<Model>
    interface Model:BaseModel{
        fun loadRecords(observer: Observer<BaseEntity<BaseListBeen<CovertRecordBeen>>>, page: Int)
    }
}
