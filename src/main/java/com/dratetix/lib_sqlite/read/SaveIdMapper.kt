/*
 * Maps the Boolean from an existence check: an id already present becomes a single true, and a
 * missing id is written through manager.add, whose result is passed on.
 */
package com.dratetix.lib_sqlite.read

import io.reactivex.Observable
import io.reactivex.functions.Function

class SaveIdMapper(private val articleId: String, private val manager: ReadStatusDBManager) : Function<Boolean, Observable<Boolean>> {


    override fun apply(t: Boolean): Observable<Boolean> {
        return if (t) {
            //存在
            Observable.create { emitter ->
                emitter.onNext(true)
                emitter.onComplete()
            }

        } else {
            //不存在
            manager.add(articleId)
        }
    }

}
