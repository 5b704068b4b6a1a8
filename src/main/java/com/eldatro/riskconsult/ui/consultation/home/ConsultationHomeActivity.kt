/*
 * Hosts the remote consultation home screen and switches it between an expert mode and a
 * normal-user mode once the presenter reports the user's permission. initView wires the click
 * handlers and calls checkPermission; showPermission then stores the result, toggles the entry
 * views, swaps the content fragment, and asks the presenter for banners and departments.
 * Pull-to-refresh, a result code of 9998 from the authority page, and two bus events each run
 * checkPermission again, so that sequence repeats. The click handlers, the dialog callback and
 * showBanners all read the shared fields permissionResult and isExpert, which change only in
 * showPermission.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.eldatro.riskconsult.extends_.isValidClick
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.apply.ApplyAuthorityActivity
import com.eldatro.riskconsult.ui.consultation.department.DepartmentApplyActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCDepartmentBeen
import com.eldatro.riskconsult.ui.consultation.home.expert.ExpertHomeFragment
import com.eldatro.riskconsult.ui.consultation.home.normal.NormalUserFragment
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity

/*
 * 远程会诊首页
 */
class ConsultationHomeActivity : BaseMVPActivity<ConsultationHomePresenterImpl>(), ConsultationHomeContract.View {

    companion object {
        fun start(context: Context) {
            // The Intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK lets
            // start() be called from a context that is not an activity.
            val intent = Intent(context.applicationContext, ConsultationHomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: ConsultationHomePresenterImpl by lazy { ConsultationHomePresenterImpl(this) }
    private lateinit var bannerController: BannerController
    private lateinit var countController: CountController
    /**
     * The dialog is created on first show, and its callback opens the authority page with request
     * code 9999. asApply comes from the latest permissionResult and is null if no permission has
     * arrived yet; countController must already be set by initView.
     */
    private val noteDialog by lazy {
        ConsultationNoteDialog {
            val intent = Intent(applicationContext, ApplyAuthorityActivity::class.java)
            intent.putExtra("asApply", permissionResult?.asApplyPower)
            intent.putExtra("coinInfo", countController.getApplyNeedInfo())
            startActivityForResult(intent, 9999)
        }
    }
    /**
     * Set only in showPermission, before loadBanners is called, so showBanners gets the mode that
     * matches the banners it was asked to load.
     */
    private var isExpert: Boolean = false
    var asAdmin = false

    override fun showBanners(list: List<ConsultationBannerBeen>) {
        bannerController.setData(list, isExpert)
        // The tvApply entry appears only for a normal user with no banners. For example, a
        // non-expert with zero banners sees it, but an expert with zero banners does not.
        if(!isExpert && list.isEmpty()) {
            findViewById<TextView>(R.id.tvApply).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvApply).visibility = View.GONE
        }
    }

    private var permissionResult: PermissionResultBeen? = null
    override fun showPermission(permission: PermissionResultBeen) {
        // Both fields are updated before any view or fragment work, because the click handlers and
        // showBanners read them later.
        isExpert = permission.asDiagExpert
        permissionResult = permission
        showContent()
        if(permission.asDiagExpert) {
            findViewById<TextView>(R.id.tvApply2).visibility = View.GONE//普通用户显示的入口，专家端不显示
            findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.mConstraintLayout).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvApply2).visibility = View.VISIBLE//普通用户显示的入口，专家端不显示
            findViewById<TextView>(R.id.tvRight).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mConstraintLayout).visibility = View.GONE
        }
        countController.switchMode(permission.asDiagExpert)
        if(isExpert) {
            // The type check keeps repeated permission results, such as those after each refresh,
            // from adding the same mode's fragment again.
            if(currentFragment !is ExpertHomeFragment)
                switchFragment(ExpertHomeFragment.newInstance())
        }else{
            if(currentFragment !is NormalUserFragment)
                switchFragment(NormalUserFragment.newInstance())
        }
        mPresenter.loadBanners(isExpert)
        mPresenter.loadDepartments()
        getRefreshLayout()?.finishLoad(true, false)
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        // A refresh posts TC_HOME_REFRESH_APPLY on the bus and runs the permission check again.
        // Only the normal-user fragment is told to reload its own data here.
        RxBus.getInstance().post(MsgEvent(MsgEvent.TC_HOME_REFRESH_APPLY))
        mPresenter.checkPermission()
        // let runs even when currentFragment is null, and the is-check then simply fails.
        currentFragment.let {
            if(it is NormalUserFragment) {
                it.requestData()
            }
        }
    }

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {

        }
    }

    override fun getTitleLeftText(): CharSequence? = "会诊申请"

    override fun getRightText(): CharSequence? = "远程会诊"

    override fun getLayoutId(): Int = R.layout.activity_consultation_home

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        bannerController = BannerController(findViewById<RelativeLayout>(R.id.relativeBanner))
        countController = CountController(this)
        getRefreshLayout()?.setEnableLoadMore(false)
        findViewById<TextView>(R.id.tvApply2).setOnClickListener {
            if(it.isValidClick()) {
                // Comparing with false means the authority page opens only when a permission
                // result exists and denies applying. A null result, meaning permission is not
                // loaded yet, falls through to the note dialog.
                if(permissionResult?.asApplyPower == false) {
                    val intent = Intent(applicationContext, ApplyAuthorityActivity::class.java)
                    intent.putExtra("asApply", false)
                    intent.putExtra("coinInfo", countController.getApplyNeedInfo())
                    startActivityForResult(intent, 9999)
                }else {
                    noteDialog.show(supportFragmentManager, ConsultationNoteDialog::class.java.simpleName)
                }
            }
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            if(it.isValidClick()) {
                // This handler follows the same routing as tvApply2, so the banner-area entry and
                // the normal-user entry behave identically.
                if(permissionResult?.asApplyPower == false) {
                    val intent = Intent(applicationContext, ApplyAuthorityActivity::class.java)
                    intent.putExtra("asApply", false)
                    intent.putExtra("coinInfo", countController.getApplyNeedInfo())
                    startActivityForResult(intent, 9999)
                }else{
                    noteDialog.show(supportFragmentManager, ConsultationNoteDialog::class.java.simpleName)
                }
            }
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            ReviewListActivity.start(this)
        }
        findViewById<TextView>(R.id.ivDepartmentApply).setOnClickListener {
            DepartmentApplyActivity.start(this)
        }
        mPresenter.checkPermission()
    }

    fun onDataReset() {}

    private var currentFragment: Fragment? = null
    /**
     * The fragment that was showing is hidden, not removed, so a fragment already added is just
     * shown again. On the first call currentFragment is null, so the new fragment is only added to
     * flContent. currentFragment is updated before commit, inside the same transaction block.
     */
    fun switchFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            if(!fragment.isAdded) {
                currentFragment?.let {
                    hide(it).add(R.id.flContent, fragment)
                }?: add(R.id.flContent, fragment)
            }else{
                currentFragment?.let {
                    hide(it).show(fragment)
                }?: show(fragment)
            }
            currentFragment = fragment
            commit()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showDepartment(been: TCDepartmentBeen) {
        // Only admins see the department-apply entry. Its text puts the untreated count above the
        // label, for example "3\n科室申请" for three pending requests.
        asAdmin = been.asAdmin
        findViewById<TextView>(R.id.ivDepartmentApply).visibility =
            if(asAdmin)
                View.VISIBLE
            else
                View.GONE
        findViewById<TextView>(R.id.ivDepartmentApply).text = "${been.untreatedNum}\n科室申请"
        // The counts are refreshed after each department result, which itself follows each
        // permission result.
        countController.refreshCurrent()
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event) {
            MsgEvent.CONSULTATION_CLOSE -> {
                // The permission check is delayed by 500 ms instead of running at once. onDestroy
                // clears the handler so that no delayed check runs after the screen is gone.
                handler.postDelayed({
                    mPresenter.checkPermission()
                }, 500)
            }
            // This event gets the same delayed permission check as CONSULTATION_CLOSE.
            MsgEvent.TC_HOME_REFRESH_APPLY2 -> {
                handler.postDelayed({
                    mPresenter.checkPermission()
                }, 500)
            }
        }
    }

    fun showNoteDialog() {
        noteDialog.show(supportFragmentManager, ConsultationNoteDialog::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the direct authority launches and the dialog callback use request code 9999. Only a
        // result code of 9998 triggers a new permission check; any other result is ignored.
        if(requestCode == 9999 && resultCode == 9998) {
            mPresenter.checkPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed permission checks queued by onMsgEvent so they cannot reach the
        // presenter after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * This public method lets other code end the refresh state with a given success flag.
     * showPermission instead always passes false.
     */
    fun finishRefreshing(success: Boolean) {
        getRefreshLayout()?.finishLoad(true, success)
    }

}
