package com.eldatro.riskconsult.mvp.model

import com.eldatro.riskconsult.base.mvp.comment.CommentBaseModelImpl
import com.eldatro.riskconsult.mvp.contract.RichImgContract

/**
 * @Description    图片深度解析_Model: every call comes from CommentBaseModelImpl.
 */
class RichImgModelImpl : CommentBaseModelImpl(), RichImgContract.Model
