/*
 * Holds one system message row as read back from the system_msg table.
 */
package com.dratetix.lib_sqlite.msg

data class SystemMsgBeen constructor(
	var id: String = "",
	var indexId: String = "",
	var paragraphType: Int = 0,
	var atcType: Int = 0,
	var msgType: Int = 0,
	var content: String = "",
	var creaTime: Long = 0L,//创建时间
	var isHistory: Boolean = false
)
