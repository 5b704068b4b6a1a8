/*
 * Base presenter that ties a view to a model and owns one CompositeDisposable holding every
 * subscription its observers start. Subclasses supply the model and pass CommonObserver or
 * DBObserver instances into model calls. Each observer's onSubscribe registers its Disposable
 * there, and its callbacks drive the view's loading, error and empty states. CommonObserver
 * unwraps BaseEntity responses by resCode before handing data to onSuccess or onFailure.
 * detachView disposes everything at once, so it should be the last call made on a presenter.
 */
package com.eldatro.riskconsult.base.mvp

import com.google.gson.JsonParseException
import com.dratetix.lib_common.CoustonExption
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.exception.CoverGoodsException
import com.eldatro.riskconsult.exception.RegisterException

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenterImpl<out V : BaseContract.BaseView, out M : BaseContract.BaseModel>(val view: V) :
    BaseContract.BasePresenter {

    /**
     * Created on first use and shared by uploadImages, addDisposable and both inner observers, so
     * one dispose cancels all of them together.
     */
    val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    abstract val model: M

    override fun detachView() = disposeAll()

    /**
     * Once an RxJava CompositeDisposable is disposed, it disposes anything added to it afterwards
     * at once, so subscriptions started after detachView are cancelled immediately.
     */
    override fun disposeAll() {
        if (!this.compositeDisposable.isDisposed)
            this.compositeDisposable.dispose()
    }

    /**
     * The loading indicator is shown only when showLoading is true, but it is hidden on success or
     * error either way.
     */
    override fun uploadImages(imgs: List<MultipleFileIm>, type: Int,showLoading:Boolean) {
        // Local to this call, so overlapping uploads keep separate lists; with three images the
        // view is told only if three onNext results arrived before completion.
        val uploadedList = ArrayList<UpLoadFielBeen>()
        this.model.upLoad(object : Observer<UpLoadFielBeen> {
            override fun onComplete() {
                // Only report once every file has been uploaded
                if (uploadedList.size == imgs.size) {
                    view.onUploadSuccess(uploadedList, type)
                    view.hideLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
                LogUtils.e("onSubscribe", "BasePresenterImpl")
                if (showLoading)
                    view.showLoading()
            }

            override fun onNext(t: UpLoadFielBeen) {
                uploadedList.add(t)
            }

            // Errors are logged, the loading indicator is hidden and the view is shown the error
            // message.
            override fun onError(e: Throwable) {
                LogUtils.e("文件上传----onError->${e.message}", "BasePresenterImpl")
                view.hideLoading()
                view.showError(e.message)
            }

        }, imgs, type)
    }

    open fun addDisposable(d: Disposable) {
        this.compositeDisposable.add(d)
    }

    /**
     * Inner so it can reach view and compositeDisposable; notifyOnError controls whether failures
     * show the error view, showEmptyOnNull whether a null result on success shows the empty view.
     */
    abstract inner class CommonObserver<T : Any>(
        private val notifyOnError: Boolean = true,
        private val showEmptyOnNull: Boolean = false
    ) : Observer<BaseEntity<T>> {
        override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
        }

        abstract fun onSuccess(data: T)
        /**
         * The success code goes to onSuccess, several codes send the view to login, and any
         * unlisted code hides loading, shows the error view if notifyOnError and calls onFailure
         * with errMsg. For the success code loading is left for onComplete to hide.
         */
        override fun onNext(baseEntity: BaseEntity<T>) {
            try {
                when (baseEntity.resCode) {
                    "0x200" -> {
                        // A successful response with no result never reaches onSuccess; with
                        // showEmptyOnNull false nothing is shown at all.
                        if (baseEntity.result == null) {
                            if (showEmptyOnNull) view.showEmpty()
                        } else {
                            onSuccess(baseEntity.result!!)
                        }
                    }
                    "0x111" ->{
                        view.toLogin()//请登录
                        view.hideLoading()
                    }
                    "0x120" ->{
                        view.toLogin()//未签名，去登录
                        view.hideLoading()
                    }
                    "0x121" ->{
                        view.onSignFailed(baseEntity.errMsg)//签名失败，重新登录
                        view.hideLoading()
                    }
                    "0x110" ->{
                        view.toLogin()
                        view.hideLoading()
                    }
                    "6x010" ->{
                        // Only shows the message; loading stays until onComplete hides it.
                        view.showMessage(baseEntity.errMsg)
                    }

                    "0x006" -> {
                        view.hideLoading()
                        view.onValidateCodeError(baseEntity.errMsg)  //validateCode 过期或不正确
                    }
                    "0x003" -> {
                        view.toLogin()   //重新登录
                        view.hideLoading()
                    }
                    else -> {
                        LogUtils.e("code->${baseEntity.resCode}", "BasePresenterImpl")
                        view.hideLoading()
                        if (notifyOnError) view.showErrorView()
                        onFailure(baseEntity.errMsg)
                    }
                }
            } catch (e: Exception) {
                // This also catches exceptions thrown inside onSuccess or by view calls, so a
                // subclass failure shows the error view (when notifyOnError) instead of reaching
                // onError; onFailure is not called in this case.
                e.printStackTrace()
                if (notifyOnError) view.showErrorView()
                LogUtils.e("数据异常->${(e.message)}", "BasePresenterImpl")
            }
        }

        abstract fun onFailure(msg :String?)

        override fun onComplete() {
            view.hideLoading()
        }

        /**
         * Parse failures only show the error view, and only when notifyOnError is set. The three
         * app exception types show their own message, and any other throwable is reported as a
         * network error.
         */
        override fun onError(e: Throwable) {
            LogUtils.e("onError->${e.message}", "BasePresenterImpl")
            e.printStackTrace()
            view.hideLoading()
            if (e is JsonParseException) {
                if (notifyOnError) view.showErrorView()
            } else if (e is CoustonExption) {
                view.showMessage(e.message)
            } else if (e is RegisterException) {
                view.showMessage(e.message)
            } else if (e is CoverGoodsException) {
                view.showMessage(e.message)
            }  else view.showNetworkError(e.message)
        }

    }

    /**
     * For local results that are not wrapped in BaseEntity: each item goes straight to onSuccess, and
     * errors are only logged.
     */
    abstract inner class DBObserver<T : Any> : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
        }

        override fun onNext(t: T) {
            LogUtils.e("onNext->${t}", "BasePresenterImpl")
            onSuccess(t)
        }

        override fun onError(e: Throwable) {
            LogUtils.e("错误->${e.message}", "BasePresenterImpl")
        }

        override fun onComplete() {
            view.hideLoading()
        }

        abstract fun onSuccess(t: T)
    }
}
