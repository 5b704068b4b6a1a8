package com.eldatro.riskconsult.mvp.model

import com.eldatro.riskconsult.base.mvp.comment.CommentBaseModelImpl
import com.eldatro.riskconsult.mvp.contract.RichTextContract

/**
 * Rich-text article model: every call (detail, comments, likes, collect, download, read credit)
 * comes from CommentBaseModelImpl.
 */
class RichTextModelImpl : CommentBaseModelImpl(), RichTextContract.Model
