package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.entity.commont.ExpertGoodBeen
import io.reactivex.functions.Function

/**
 * RxJava mapper that wraps each plain string from the server in an ExpertGoodBeen while keeping
 * the response envelope.
 */
class ExpertGoodMapper: Function<BaseEntity<List<String>>, BaseEntity<List<ExpertGoodBeen>>> {

    override fun apply(t: BaseEntity<List<String>>): BaseEntity<List<ExpertGoodBeen>> {
        val baseEntity2 = BaseEntity<List<ExpertGoodBeen>>()
        val result2 = mutableListOf<ExpertGoodBeen>()
        // A null result becomes an empty list rather than null. The order of the strings is kept.
        t.result?.forEach {
            result2.add(ExpertGoodBeen(it))
        }
        baseEntity2.result = result2
        // 复制状态码和错误信息
        baseEntity2.resCode = t.resCode
        baseEntity2.errMsg = t.errMsg
        return baseEntity2
    }
}
