package com.dratetix.lib_common.utils

import com.dratetix.lib_common.net.RxHelper
import io.reactivex.ObservableTransformer

/**
 * Work on the io scheduler, results on the main thread (same as RxHelper.rxSchedulerHelper).
 */
class SchedulerProvider private constructor() {

    fun <T> apply(): ObservableTransformer<T, T> = RxHelper.rxSchedulerHelper()

    companion object {
        private val instance = SchedulerProvider()

        fun getInstance(): SchedulerProvider = instance
    }
}
