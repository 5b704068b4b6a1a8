/*
 * Pairs plain text with an optional styled copy that defaults to null.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.SpannableString

data class AssociateWordBeen(var content:String="",var contentSb:SpannableString?=null)
