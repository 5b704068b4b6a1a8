/*
 * Pairs a message and a numeric type with an order id, defaulting to empty strings and zero.
 */
package com.eldatro.riskconsult.entity.commont

data class OrderStatusBeen(
        var msg: String = "",
        var type: Int = 0,
        var orderId: String = ""
)
