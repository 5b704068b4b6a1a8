/*
 * Groups goods entries under a required NameBeen name, with a mutable product list that starts
 * empty.
 */
package com.eldatro.riskconsult.entity.commont

data class GoodsTypeBeen(
    var name: NameBeen,
    var productList: MutableList<GoodsBeen> = mutableListOf()
)
