/*
 * Adds no methods of its own; it only supplies a lazily created RichTextModelImpl to
 * CommentBasePresenterImpl, which does the presenting.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.comment.CommentBasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.RichTextContract
import com.eldatro.riskconsult.mvp.model.RichTextModelImpl

class RichTextPresenterImpl(view: RichTextContract.View)
    : CommentBasePresenterImpl<RichTextContract.View, RichTextContract.Model>(view)
    ,RichTextContract.Presenter{
    override val model: RichTextContract.Model by lazy { RichTextModelImpl() }
}
