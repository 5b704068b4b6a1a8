/*
 * Bottom sheet base that implements the MVP view contract with mostly empty callbacks, so
 * subclasses override only the ones they need. Of the view callbacks, only showToast and
 * showPowerHint do anything. The presenter comes from getPresenter and has its view detached in
 * onDestroy. showDialog adds the sheet at most once and can still add it after the manager's state
 * is saved.
 */
package com.eldatro.riskconsult.base.dialog

import android.annotation.SuppressLint

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.PowerHintDialog
import com.eldatro.riskconsult.utils.PowerHintHelper

/**
 * Description: Dialog的基类
 */
abstract class BaseMVPBottomSheetDialogFragment<P : BaseContract.BasePresenter> : BottomSheetDialogFragment(),
    BaseContract.BaseView {

    @SuppressLint("CheckResult")
    fun registerRxBus() {
        // Each MsgEvent posted through RxBus goes to onMsgEvent, which is empty unless overridden;
        // the empty second lambda swallows stream errors.
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
                .subscribe({ event -> onMsgEvent(event)}, { })
    }

    open fun onMsgEvent(event: MsgEvent) {

    }

    abstract fun getPresenter(): P

    /** Shows this sheet unless it is already added; a saved state is no reason to fail. */
    open fun showDialog(manager: FragmentManager, tag: String?) {
        if (isAdded || manager.isDestroyed) return
        // commitAllowingStateLoss adds the sheet without the exception show would throw after
        // state is saved, but the add may be lost if that state is later restored.
        if (manager.isStateSaved) manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        else show(manager, tag)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy, so getPresenter must still return the presenter at this
        // point.
        getPresenter().detachView()
    }

    override fun showLoading(type: Int, message: String) {}

    override fun showPowerHint(message: String?) {
        // The hint dialog is placed in this sheet's childFragmentManager, tagged with the
        // PowerHintDialog class's simple name.
        PowerHintHelper.getInstance().showDialog(childFragmentManager, PowerHintDialog::class.java.simpleName, message)
    }

    override fun showImprovingData(message: String?) {

    }

    override fun showToast(message: String?) {
        ToastUtils.getInstance().show(message)
    }

    override fun showEmptyView(layoutId: Int?) {

    }

    override fun showNetworkError(message: String?) {

    }

    override fun showContent() {

    }

    override fun showLoginHint() {

    }

    override fun dismissLoading() {

    }

    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {

    }
}
