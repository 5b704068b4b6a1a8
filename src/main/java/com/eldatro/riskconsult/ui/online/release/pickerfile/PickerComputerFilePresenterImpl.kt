/*
 * Connects the picker screen to its model: loadLocalFiles starts the media scan and forwards the
 * resulting list to the view's showLocalFiles.
 */
package com.eldatro.riskconsult.ui.online.release.pickerfile

import android.content.ContentResolver
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.LocalFileBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PickerComputerFilePresenterImpl(view: PickerComputerFileContract.View)
    : BasePresenterImpl<PickerComputerFileContract.View, PickerComputerFileContract.Model>(view), PickerComputerFileContract.Presenter {
    override val model by lazy { PickerComputerFileModelImpl() }

    fun loadLocalFiles(contentResolver: ContentResolver) {
        model.scanLocalFiles(object : Observer<MutableList<LocalFileBeen>> {
            override fun onNext(t: MutableList<LocalFileBeen>) {
                // This fires once with the complete list, because the model emits a single list
                // before completing.
                view.showLocalFiles(t)
            }

            override fun onError(e: Throwable) {}

            override fun onSubscribe(d: Disposable) {
                // Registers the scan's subscription through the base presenter's addDisposable;
                // this happens before any item arrives.
                addDisposable(d)
            }

            override fun onComplete() {}
        }, contentResolver)
    }

}
