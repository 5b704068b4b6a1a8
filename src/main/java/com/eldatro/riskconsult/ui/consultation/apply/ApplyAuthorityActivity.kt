/*
 * Hosts the consultation apply flow in one container and shows either the application form or a
 * no-permission page, depending on the asApply intent extra. switchFragment hides whatever
 * fragment is current and then shows or adds the new one, so earlier fragments stay in the
 * manager, hidden, rather than being replaced. finishWithResult closes the screen and returns
 * result code 9998 to the caller.
 */
package com.eldatro.riskconsult.ui.consultation.apply

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.consultation.apply.permission.NoPermissionFragment
import com.eldatro.riskconsult.ui.consultation.apply.release.ApplyFragment
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen

class ApplyAuthorityActivity : BaseMVPActivity<ApplyAuthorityPresenterImpl>(), ApplyAuthorityContract.View {
    private val mPresenter: ApplyAuthorityPresenterImpl by lazy { ApplyAuthorityPresenterImpl(this) }
    private var currentFragment: Fragment? = null

    fun finishWithResult(){
        setResult(9998)
        finish()
    }
    //Fragment切换
    fun switchFragment(containerId: Int, fragment: Fragment?) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // An already added fragment is only shown again, while a new one is added to containerId.
        // In both branches the previous fragment, if any, is hidden first. A fragment that has not
        // been added must be non-null, or the !! throws.
        if (fragment?.isAdded == true) {
            currentFragment?.let {
                transaction.hide(it).show(fragment)
            } ?: {
                transaction.show(fragment)
            }()
        } else {
            currentFragment?.let {
                transaction.hide(it).add(containerId, fragment!!)
            } ?: {
                transaction.add(containerId, fragment!!)
            }()
        }
        currentFragment = fragment
        transaction.commit()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState != null) return
        //判断是否到申请界面
        if(intent.getBooleanExtra("asApply", false)){
            // coinInfo must be present whenever asApply is true; if the extra is missing, the !!
            // on the next line throws.
            val info = intent.getParcelableExtra<DiagCoinBeen.ApplyNeedInfo?>("coinInfo")
            switchFragment(R.id.flContent, ApplyFragment.newInstance(info!!))
        }else{
            //设置无权限页面
            switchFragment(R.id.flContent, NoPermissionFragment.newInstance())
        }
    }

    override fun getLayoutId(): Int = R.layout.consultation_activity_apply_authority

    override fun getTitleText(): CharSequence? = "申请会诊"

    override fun initListener() {}

    override fun getPresenter(): ApplyAuthorityPresenterImpl = mPresenter

    companion object
}
