package com.dratetix.lib_common.net

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxHelper {
    /**
     * Upstream work subscribes on Schedulers.io() and results are delivered on the Android main
     * thread, so subscribers may touch views.
     */
    fun <T> rxSchedulerHelper(): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): ObservableSource<T> {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
