/*
 * Supplies the comment base presenter with a lazily created RichImgModelImpl as its model and adds
 * no requests of its own.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.comment.CommentBasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.RichImgContract
import com.eldatro.riskconsult.mvp.model.RichImgModelImpl

/**
 * @Description    图片深度解析_Presenter实现类
 */
class RichImgPresenterImpl(view: RichImgContract.View)
    : CommentBasePresenterImpl<RichImgContract.View, RichImgContract.Model>(view)
    , RichImgContract.Presenter {
    override val model get() = mModel
    private val mModel by lazy { RichImgModelImpl() }   //Model实例(懒加载)
}
