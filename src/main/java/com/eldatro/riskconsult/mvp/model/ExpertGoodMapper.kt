/*
 * An Rx mapping function that wraps each string of a response in an ExpertGoodBeen, in order,
 * while keeping resCode and errMsg.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.entity.commont.ExpertGoodBeen
import io.reactivex.functions.Function

class ExpertGoodMapper: Function<BaseEntity<List<String>>, BaseEntity<List<ExpertGoodBeen>>> {

    override fun apply(entity: BaseEntity<List<String>>): BaseEntity<List<ExpertGoodBeen>> {
        val mapped = BaseEntity<List<ExpertGoodBeen>>()
        val goods = mutableListOf<ExpertGoodBeen>()
        // A null result yields an empty list rather than null, so the mapped result is never null.
        entity.result?.forEach {
            goods.add(ExpertGoodBeen(it))
        }
        mapped.result = goods
        // 复制状态码和错误信息
        mapped.resCode = entity.resCode
        mapped.errMsg = entity.errMsg
        return mapped
    }
}
