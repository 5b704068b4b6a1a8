/*
 * MVP fragment base that binds an optional SmartRefreshLayout and MultipleStatusView in initView
 * and registers itself as their refresh, load-more and retry handler. Presenter callbacks then
 * reach those views, a PictureDialog loading indicator, toasts, and hint dialogs in
 * childFragmentManager. Several contract methods delegate to others: showLoading() to
 * showLoading(1, ""), showEmpty to showEmptyView(null), and toLogin and onSignFailed to
 * showLoginHint. Every use of the two views goes through a safe call, so a layout without those
 * ids skips those steps. The presenter's view is detached in onDestroy.
 */
package com.eldatro.riskconsult.base.fragment

import android.view.View

import com.classic.common.MultipleStatusView
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.dialog.PictureDialog
import com.obrivex.riskconsult.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad
import com.eldatro.riskconsult.ui.dialog.ImprovingDataDialog
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog
import com.eldatro.riskconsult.ui.dialog.PowerHintDialog
import com.eldatro.riskconsult.utils.ImprovingDataHelper
import com.eldatro.riskconsult.utils.LoginHintHelper
import com.eldatro.riskconsult.utils.PowerHintHelper

/**
 * Description: Mvp Fragment基类
 */
abstract class BaseMVPFragment<P : BaseContract.BasePresenter> : BaseFragment(), BaseContract.BaseView, OnRefreshListener,
        OnLoadMoreListener {

    /**
     * This is null before initView runs, and also when the layout has no mMultipleStatusView id.
     */
    fun getStatusView(): MultipleStatusView? = mMultipleStatusView

    fun getRefreshLayout(): SmartRefreshLayout? = mSmartRefreshLayout

    /**
     * This shows the content state rather than an error state, then makes the same
     * finishRefreshLoad(false, false) call as showNetworkError.
     */
    override fun showErrorView() {
        mMultipleStatusView?.showContent()
        mSmartRefreshLayout?.finishRefreshLoad(false, false)
    }

    /**
     * BaseFragment.onViewCreated calls this after registerRxBus and initInjector, so a subclass
     * that overrides it must call super to bind the views.
     */
    override fun initView(view: View) {
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        mMultipleStatusView = view.findViewById(R.id.mMultipleStatusView)
        mSmartRefreshLayout?.run {
            setOnLoadMoreListener(this@BaseMVPFragment)
            setOnRefreshListener(this@BaseMVPFragment)
        }
        mMultipleStatusView?.let {
            // A retry tap calls onRetry, which does nothing unless overridden.
            it.setOnRetryClickListener(View.OnClickListener { onRetry() })
        }
    }

    abstract fun getPresenter(): P

    open fun onRetry() {}

    override fun showLoading(type: Int, message: String) {
        LogUtils.e("showLoading", "BaseMVPActivity")
        // Dismissing first means only one loading dialog is open at a time. Each call builds a new
        // PictureDialog from mContext, and type and message go unused.
        dismissLoading()
        loadingDialog = PictureDialog(mContext)
        loadingDialog?.run {
            show()
        }
    }

    override fun showNetworkError(message: String?) {
        dismissLoading()
        // A fixed connection hint is shown, and the message argument goes unused.
        ToastUtils.getInstance().show("温馨提示：请检查您的网络连接情况")
        mSmartRefreshLayout?.let {
            it.finishRefreshLoad(false, false)
        }
        mMultipleStatusView?.let {
            it.showNoNetwork()
        }
    }

    override fun showPowerHint(message: String?) {
        LogUtils.e("onNoPower->$message", "BaseMVPFragment")
        PowerHintHelper.getInstance().showDialog(childFragmentManager, PowerHintDialog::class.java.simpleName, message)
    }

    override fun showImprovingData(message: String?) {
        ImprovingDataHelper.getInstance().showDialog(childFragmentManager, ImprovingDataDialog::class.java.simpleName, message)
    }

    override fun showContent() {
        getStatusView()?.showContent()
    }

    override fun showLoginHint() {
        LogUtils.e("overrLogin", "BaseMVPFragment")
        LoginHintHelper.getInstance().showDialog(childFragmentManager, LoginHintDialog::class.java.simpleName)
    }

    override fun showToast(message: String?) {
        ToastUtils.getInstance().show(message)
    }

    override fun showLoading() = showLoading(1, "")

    override fun hideLoading() = dismissLoading()

    override fun showEmpty() = showEmptyView(null)

    override fun showError(msg: String?) {
        // A null or empty msg shows nothing.
        if (!msg.isNullOrEmpty()) showToast(msg)
    }

    override fun showMessage(msg: String?) = showToast(msg)

    override fun onValidateCodeError(msg: String?) = showToast(msg)

    override fun toLogin() = showLoginHint()

    override fun onSignFailed(msg: String?) = showLoginHint()

    override fun showEmptyView(layoutId: Int?) {
        // A null value calls showEmpty(). Otherwise the value is passed to showEmpty() together with the status
        // view's own layoutParams.
        if (layoutId == null) getStatusView()?.showEmpty() else getStatusView()?.showEmpty(layoutId, getStatusView()?.layoutParams)
    }

    /**
     * Upload results are ignored unless a subclass overrides this.
     */
    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {
    }

    /**
     * Refresh and load-more gestures do nothing until a subclass overrides these handlers.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun dismissLoading() {
        // Any exception thrown by dismiss is printed and otherwise ignored, so callers such as
        // showLoading and showNetworkError carry on.
        try {
            loadingDialog?.run {
                if (isShowing) dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's view is detached after super.onDestroy, so getPresenter must still
        // return the presenter here.
        getPresenter().detachView()
    }

    /**
     * These fields are set in initView.
     */
    private var mMultipleStatusView: MultipleStatusView? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    /**
     * This holds only the most recent dialog and is replaced on every showLoading call.
     */
    private var loadingDialog: PictureDialog? = null
}
