/*
 * Reads the tool list stored under "myTool" in the "my_tool" preferences, cast to a nullable list.
 */
package com.eldatro.riskconsult.ui.smalltools.new_

import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.entity.commont.AssistantToolBean

object ToolSP {
    fun getSavedTools(): List<AssistantToolBean>?{
        return SharedPrefUtil.open("my_tool").getObject("myTool") as MutableList<AssistantToolBean>?
    }
}
