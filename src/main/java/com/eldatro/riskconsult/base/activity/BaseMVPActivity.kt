/*
 * MVP view base that maps BaseContract.BaseView callbacks onto toasts, MultipleStatusView states,
 * a delayed loading dialog and helper-driven hint dialogs. initData locates the refresh layout and
 * status view by id; every later call reaches them through safe calls, so these calls do nothing
 * if the ids are absent. getPresenter supplies the presenter, which onDestroy detaches and which
 * also drops pending handler callbacks. The refresh, load-more and retry hooks are empty for
 * subclasses to override.
 */
package com.eldatro.riskconsult.base.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import com.classic.common.MultipleStatusView
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.dialog.PictureDialog
import com.luck.picture.lib.dialog.PictureDialog2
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

abstract class BaseMVPActivity <P : BaseContract.BasePresenter> : BaseCenterActivity(), BaseContract.BaseView, OnRefreshListener, OnLoadMoreListener  {

    /**
     * Holds at most one loading dialog: showLoading replaces it, and dismissLoading clears it.
     */
    var dialog: Dialog? = null
    /**
     * Default Handler constructor, bound to the looper of whichever thread first touches this
     * property.
     */
    protected val handler : Handler by lazy {
        Handler()
    }

    abstract fun getPresenter(): P

    fun getRefreshLayout(): SmartRefreshLayout? = mSmartRefreshLayout

    fun getStatusView(): MultipleStatusView? = mMultipleStatusView

    override fun showEmptyView(layoutId: Int?) {
        // A null id shows the library's default empty view; otherwise the given layout uses the
        // status view's own layout params.
        if (layoutId == null) mMultipleStatusView?.showEmpty()
        else mMultipleStatusView?.showEmpty(layoutId, mMultipleStatusView?.layoutParams)
    }

    /** 展示加载布局 */
    override fun showLoading(type: Int, content: String) {
        LogUtils.e("showLoading", "BaseMVPActivity")
        // Dismissing first keeps only one loading dialog. Type 1 builds a PictureDialog without
        // text; any other type builds a PictureDialog2 showing the content.
        dismissLoading()
        dialog = when (type) {
            1 -> PictureDialog(this)
            else -> PictureDialog2(this, content)
        }
        // The runnable reads the field only when it fires, so a dismissLoading within 500 ms
        // leaves nothing to show. For example, start at t=0 and dismiss at t=300: no spinner ever
        // appears.
        handler.postDelayed(Runnable {
            if (!isFinishing) {
                dialog?.show()
            }
        }, 500)
    }

    /** 关闭加载布局 */
    override fun dismissLoading() {
        // If dismiss throws, the exception is printed and swallowed, and the field is not cleared.
        try {
            dialog?.run {
                if (isShowing) dismiss()
            }
            dialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showLoadingView() {
        mMultipleStatusView?.showLoading()
    }

    override fun showContent() {
        mMultipleStatusView?.showContent()
    }

    override fun showNetworkError(msg: String?) {
        // The msg argument is ignored: a fixed network-check toast is shown, refresh and load-more
        // end as failed, and the no-network state appears.
        dismissLoading()
        ToastUtils.getInstance().show("温馨提示：请检查您的网络连接情况")
        mSmartRefreshLayout?.finishRefreshLoad(false, false)
        mMultipleStatusView?.showNoNetwork()
    }

    /** 文件上传完毕回调 */
    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {}

    override fun initData(savedInstanceState: Bundle?) {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout)
        mMultipleStatusView = findViewById(R.id.mMultipleStatusView)
        // This activity is the listener for both pull-to-refresh and load-more, through the empty
        // overridable hooks below.
        mSmartRefreshLayout?.setOnLoadMoreListener(this)
        mSmartRefreshLayout?.setOnRefreshListener(this)
        mMultipleStatusView?.setOnRetryClickListener {
            onRetry()
        }
    }

    override fun showToast(msg: String?) {
        ToastUtils.getInstance().show(msg)
    }

    /**
     * The default loading uses type 1 with empty text, which gives the text-less dialog.
     */
    override fun showLoading() = showLoading(1, "")

    override fun hideLoading() = dismissLoading()

    override fun showEmpty() = showEmptyView(null)

    override fun showErrorView() {
        mMultipleStatusView?.showError()
        mSmartRefreshLayout?.finishRefreshLoad(false, false)
    }

    override fun showError(msg: String?) {
        // Null or empty messages produce no toast.
        if (!msg.isNullOrEmpty()) showToast(msg)
    }

    override fun showMessage(msg: String?) = showToast(msg)

    override fun onValidateCodeError(msg: String?) = showToast(msg)

    /**
     * Both a login request and a sign failure lead to the same login hint.
     */
    override fun toLogin() = showLoginHint()

    override fun onSignFailed(msg: String?) = showLoginHint()

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun showImprovingData(msg: String?) {
        ImprovingDataHelper.getInstance().showDialog(
                supportFragmentManager, ImprovingDataDialog::class.java.simpleName, msg)
    }

    override fun showLoginHint() {
        // The stored token is removed before the hint dialog is requested.
        SharedPrefUtil.open("SharedPreferences_yszk").remove("token")
        LoginHintHelper.getInstance().showDialog(
                supportFragmentManager, LoginHintDialog::class.java.simpleName)
    }

    override fun showPowerHint(msg: String?) {
        PowerHintHelper.getInstance().showDialog(
                supportFragmentManager, PowerHintDialog::class.java.simpleName, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
        // Drops the pending delayed dialog show so it cannot fire after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    var mMultipleStatusView: MultipleStatusView? = null
    var mSmartRefreshLayout :SmartRefreshLayout? = null

    /**
     * Invoked by the status view's retry click, which is wired in initData.
     */
    open fun onRetry() {}
}
