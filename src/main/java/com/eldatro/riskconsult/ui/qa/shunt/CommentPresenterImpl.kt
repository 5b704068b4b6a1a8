/*
 * Binds the comment view to a CommentModelImpl created on first access, adding no presenter logic
 * beyond its base class.
 */
package com.eldatro.riskconsult.ui.qa.shunt

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class CommentPresenterImpl(view : CommentContract.View) : BasePresenterImpl<CommentContract.View, CommentContract.Model>(view),
    CommentContract.Presenter {
    override val model get() = mModel
    private val mModel: CommentContract.Model by lazy { CommentModelImpl() }
}
