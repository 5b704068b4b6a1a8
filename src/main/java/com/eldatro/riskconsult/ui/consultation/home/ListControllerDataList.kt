/*
 * Returns a new empty list on every call, suitable as a lazy initializer.
 */
package com.eldatro.riskconsult.ui.consultation.home

class ListControllerDataList:()->MutableList<Any>{
    override fun invoke(): MutableList<Any> {
        return mutableListOf()
    }
}
