/*
 * Pairs a coin count, default zero, with an initially empty GoodsTypeBeen list.
 */
package com.eldatro.riskconsult.entity.commont

data class ShopMallBeen(
    var coin: Int = 0,
    var productList: MutableList<GoodsTypeBeen> = mutableListOf()
)
