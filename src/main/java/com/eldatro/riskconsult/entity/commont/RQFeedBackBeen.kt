/*
 * Mutable feedback payload; image, tel and indexId are optional and default to null.
 */
package com.eldatro.riskconsult.entity.commont

class RQFeedBackBeen(var fdType: Int=0, var remark: String="", var image: String?=null, var tel: String?=null, var indexId: String? = null )
