/*
 * Shows the home page for the user id passed in the intent extras, asking the presenter to check
 * whether that user is an expert. When setExpertMode runs, it stores the result and sets the title
 * and the visibility of the right "publish" text. It then puts the matching fragment into
 * flContent through switchFragment, which hides the previously shown fragment and adds or shows
 * the new one. Later EXPERT_HOME_ASMYSELF events show the publish text only when the page is the
 * user's own and expert mode is on.
 */
package com.eldatro.riskconsult.ui.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.mvp.contract.ExpertHomeContract
import com.eldatro.riskconsult.mvp.presenter.ExpertHomePresenterImpl
import com.eldatro.riskconsult.ui.fragment.ExperHomeFragment
import com.eldatro.riskconsult.ui.fragment.UserHomeFragment

class ExpertHomeActivity : BaseMVPActivity<ExpertHomePresenterImpl>(), ExpertHomeContract.View {

    private val mPresenter by lazy { ExpertHomePresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_expert_home

    private var userId: String? = null
    /**
     * Defaults to false, so an EXPERT_HOME_ASMYSELF event that arrives before setExpertMode keeps
     * the publish text hidden.
     */
    private var isExpert: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        beforeInitView()
        super.initView(savedInstanceState)

        // Stays null when the intent has no extras; the null is passed on to checkExpert and to
        // the fragment factories unchanged.
        userId = intent?.extras?.getString("userId")

        // Hidden until the expert check decides, so the publish action cannot be tapped early.
        getRightTextView()?.visibility = View.GONE

        getPresenter().checkExpert(userId)
    }

    override fun initListener() {
    }

    override fun getTitleText(): CharSequence? = "专家主页"
    override fun getRightText(): CharSequence? = "发布"

    override fun getPresenter(): ExpertHomePresenterImpl = mPresenter

    /**
     * An error also hides publish, because expert mode was never confirmed.
     */
    override fun showErrorView() {
        mMultipleStatusView?.showError()
        getRightTextView()?.visibility = View.GONE
    }

    override fun setExpertMode(isExpert : Boolean) {
        this.isExpert = isExpert

        if (isExpert){
            getRightTextView()?.visibility = View.VISIBLE
            getTitleView()?.text = "专家主页"
            // Each call builds a new fragment, so target.isAdded is false and switchFragment adds
            // it rather than showing an older instance.
            switchFragment(R.id.flContent, ExperHomeFragment.newInstance(userId))
        }else{
            getRightTextView()?.visibility = View.GONE
            getTitleView()?.text = "主页"
            switchFragment(R.id.flContent, UserHomeFragment.newInstance(userId))
        }
    }

    /**
     * Null until the first switchFragment call, which selects the add-without-hide branch.
     */
    private var currentFragment : Fragment? = null

    /**
     * With no current fragment the target is only added or shown; otherwise the current fragment
     * is hidden in the same transaction, so only one is visible in flContent.
     */
    fun switchFragment(rid : Int, target : Fragment){
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            if (target.isAdded){ // 防止重复添加
                transaction.hide(it).show(target)
            }else transaction.hide(it).add(rid, target)
        } ?: let {
            if (target.isAdded){ // 防止重复添加
                transaction.show(target)
            }else transaction.add(rid, target)
        }
        // Updated before commit, which runs asynchronously, so the next call hides this target
        // even if the transaction has not executed yet.
        currentFragment = target
        transaction.commit()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // 是否为本人主页
            MsgEvent.EXPERT_HOME_ASMYSELF -> {
                // The cast throws if "asMyself" is missing or is not a Boolean.
                val asMyself = msgEvent["asMyself"] as Boolean
                // For example, asMyself true with isExpert false keeps the text hidden, because
                // both must be true.
                getRightTextView()?.visibility =
                    if (asMyself && this.isExpert) View.VISIBLE
                    else View.GONE
            }
        }
    }

    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener { DynamicReleaseActivity.start(this) }

    override fun getBackClickListener(): View.OnClickListener? =
        View.OnClickListener { onBackPressed() }

}
