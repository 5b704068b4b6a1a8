/*
 * Declares View, Model and Presenter that add nothing to the CommentBaseContract interfaces they
 * extend.
 */
package com.eldatro.riskconsult.mvp.contract;

import com.eldatro.riskconsult.base.mvp.comment.CommentBaseContract;

public interface RichImgContract{
    interface View extends CommentBaseContract.BaseView{}
    interface Model extends CommentBaseContract.BaseModel{}
    interface Presenter extends CommentBaseContract.BasePresenter{}
}
