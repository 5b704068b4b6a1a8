/*
 * Request data carrying a single product id, which stays an empty string unless the caller sets
 * one.
 */
package com.eldatro.riskconsult.entity.request

data class RQCovertGoodsBeen(
        /**商品id*/
        var productId :String = ""
)
