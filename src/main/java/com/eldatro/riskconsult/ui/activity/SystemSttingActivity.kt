/*
 * Settings screen that shows the version label and cache size and turns taps into actions:
 * clearing the cache through a confirmation dialog, opening the password screen, logging out and
 * checking for updates. Logout and update checks go to the presenter. The presenter answers
 * through `showUpdateInfo`, which either shows a version dialog or a toast, and through
 * `onLogoutSuccess`, which clears stored preferences and moves to the login screen.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.mvp.contract.SystemSttingContract
import com.eldatro.riskconsult.mvp.presenter.SystemSttingPresenterImpl
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity
import com.eldatro.riskconsult.ui.dialog.CacheDialog
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog
import com.eldatro.riskconsult.utils.DataCleanManager
import kotlinx.android.synthetic.main.activity_system_setting.*

class SystemSttingActivity : BaseMVPActivity<SystemSttingPresenterImpl>(), SystemSttingContract.View {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, SystemSttingActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_system_setting
    override fun getTitleText() = "系统设置"

    private val mPresenter by lazy { SystemSttingPresenterImpl(this) }
    override fun getPresenter() = mPresenter

    // Built lazily on the first tap; it receives `clearCache` as a function reference and a
    // callback that runs `onCacheCleared`.
    private val cachaDialog by lazy {
        CacheDialog(this::clearCache){onCacheCleared()}
    }
    private val versionDialog by lazy { VersionInfoDialog(){} }

    fun onPageReset() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The version label is fixed text rather than read from the installed package.
        tvVersion.text = "当前版本v4.3.8"
        tvCache.text = DataCleanManager.getAppCacheSize(this)
        cacheLl.setOnClickListener {
            cachaDialog.show(supportFragmentManager, CacheDialog::class.java.simpleName)
        }
        tvPwsd.setOnClickListener {
            PwsdCodeActivity.start(this)
        }
        btSignOut.setOnClickListener {
            mPresenter.logout()
        }
        llUpdate.setOnClickListener {
            mPresenter.checkUpdate()
        }
    }

    @SuppressLint("SetTextI18n")
    fun clearCache(){
        DataCleanManager.clearAppCache(this)
        // The label is set to fixed text instead of measuring the cache size again after clearing.
        tvCache.text = "0.0M"
    }

    fun onCacheCleared() {

    }

    override fun showUpdateInfo(updateInfo: UpdateInfo) {
        // only a version code above this build's offers an update
        if (updateInfo.version > 563)
            // For example, version 564 opens the dialog, while 563 or lower shows the up-to-date
            // toast.
            versionDialog.showDialog(supportFragmentManager, VersionInfoDialog::class.java.simpleName, updateInfo)
        else
            ToastUtils.getInstance().show("当前已是最新版本")
    }

    override fun onLogoutSuccess() {
        // Stored preferences are removed before the login screen starts, and `finish()` then
        // closes this screen.
        SharedPreferencesHelper.removeAll()
        LoginOrRegisterActivity.start(this)
        finish()
    }
}
