/*
 * A reified type check used as a scoped cast: when this is not a T, block is skipped without
 * error.
 */
package com.eldatro.riskconsult.ui.home

/**
 * Runs block with this as receiver only when this is a T (HomeAdapter binds its mixed list with it);
 * inline, so a bare `return` in block leaves the caller.
 */
inline fun <reified T> Any?.whatIf(block: T.() -> Unit) {
    if (this is T) block(this)
}
