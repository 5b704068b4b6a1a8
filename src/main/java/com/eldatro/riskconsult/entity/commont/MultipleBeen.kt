/*
 * Holds the display data for one list entry, built on BaseListObject, with an id, a title, a read
 * count and several flags.
 */
package com.eldatro.riskconsult.entity.commont

import com.eldatro.riskconsult.entity.base.BaseListObject

class MultipleBeen : BaseListObject() {

    var id: String = "-1"

    var imgRes: Int = 0

    var paragraphType: Int = 0
        /**
         * The setter is private, so code outside this class can read the value but not assign it.
         */
        private set

    var auditStatus: Int = 0
        private set

    val coverUrl: String = ""

    var readNum: Int = 0

    var title: String = ""

    var isTools: Boolean = false

    var isNew: Boolean = false

    var asNew: Int = 0

    var asDone: Boolean = false

    var asTop: Int = 0
}
