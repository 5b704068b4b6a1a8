/*
 * Passes events between parts of the app through one shared subject. post pushes an object in, and
 * observeEvent returns a stream of one type that is bound to a lifecycle owner. Only subscribers
 * already attached when an event is posted receive it.
 */
package com.dratetix.lib_common.utils

import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxBus {

    /**
     * Serialized so that post may be called from several threads at once.
     */
    private val mBus: Subject<Any> by lazy { PublishSubject.create<Any>().toSerialized() }

    /**
     * 发送事件
     * @param event Any
     */
    fun post(event: Any) {
        mBus.onNext(event)
    }

    /**
     * 监听事件（内部自动处理订阅）
     * @param owner LifecycleOwner 生命周期持有者
     * @param eventType Class<T> 事件类型
     */
    fun <T> observeEvent(owner: LifecycleOwner, eventType: Class<T>): Observable<T> {
        val lifecycleProvider = AndroidLifecycle.createLifecycleProvider(owner)
        // ofType drops events of other classes, and bindToLifecycle ends the stream when the owner
        // reaches the matching closing lifecycle event.
        return mBus.ofType(eventType)
            .compose(lifecycleProvider.bindToLifecycle()) // 绑定生命周期
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmField
        val instance: RxBus = RxBus()

        fun getInstance(): RxBus = instance
    }

}
