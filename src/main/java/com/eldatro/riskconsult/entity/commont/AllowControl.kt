/*
 * Permission result with message and title; defaults to not allowed.
 */
package com.eldatro.riskconsult.entity.commont

data class AllowControl(
    var asAllow: Boolean = false,
    var msg: String = "",
    var title: String = ""
)
