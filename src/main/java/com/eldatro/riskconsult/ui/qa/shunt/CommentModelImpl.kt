/*
 * Gives the comment screen a model whose only member is an Api service, created on first use from
 * NetManager.
 */
package com.eldatro.riskconsult.ui.qa.shunt

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl

class CommentModelImpl : BaseModelImpl<Api>(),CommentContract.Model {
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }
}
