package com.dratetix.lib_sqlite.msg

/**
 * Marks the system-message database manager; it declares no members of its own.
 */
interface SystemMsgDBIm
