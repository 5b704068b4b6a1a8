/*
 * Model for the exam screen. Its Api service is created through NetManager on first access and
 * then reused.
 */
package com.eldatro.riskconsult.ui.score.exam.examination

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl

/**
 * @describe 考试
 */
class ExaminationModelImpl : BaseModelImpl<Api>(), ExaminationContract.Model {
    override val api : Api by lazy { NetManager.getInstance().create(Api::class.java) }
}
