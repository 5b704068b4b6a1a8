/*
 * Shows the signed-in user's profile page and sends each entry on it to a screen, a dialog or a
 * toast. initView sizes the status-bar spacer, restores the record red dot from shared preferences
 * and makes the fragment the click listener for every entry. lazyLoad sends four presenter
 * requests once, and onResume repeats them after that; the presenter answers through showUserInfo,
 * showFollowCount, showFansCount and showNewFeedbackHint, which fill the views. onMsgEvent reloads
 * parts of the page or shows the red dot when bus events arrive. The last UserBeen received is
 * kept in data, and the praise dialog reads it.
 */
package com.eldatro.riskconsult.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.UserBeen
import com.eldatro.riskconsult.ui.activity.AboutActivity
import com.eldatro.riskconsult.ui.activity.DataUpdateActivity
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.activity.FeedbackActivity
import com.eldatro.riskconsult.ui.activity.SumbitRecordActivity
import com.eldatro.riskconsult.ui.activity.SystemSttingActivity
import com.eldatro.riskconsult.ui.dialog.CoinDialog
import com.eldatro.riskconsult.ui.dialog.CostumerDialog
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import com.eldatro.riskconsult.ui.download.DownloadActivity
import com.eldatro.riskconsult.ui.mine.collection.new_.MyCollectionActivity
import com.eldatro.riskconsult.ui.mine.followandfans.MineFollowActivity
import com.eldatro.riskconsult.ui.mine.info.PersonalDataActivity
import com.eldatro.riskconsult.ui.mine.learn.MyLearnActivity
import com.eldatro.riskconsult.ui.mine.message.MyMsgActivity
import com.eldatro.riskconsult.ui.mine.praise.PraiseDialog
import com.eldatro.riskconsult.ui.mine.qa.MyQActivity
import com.eldatro.riskconsult.ui.score.task.ScoreActivity
import kotlinx.android.synthetic.main.fragment_mine.*
import java.util.Calendar

/**
 * Acts as the presenter's view, taking loaded data through the show methods, and as the one click
 * handler for every tappable entry on the page.
 */
class MineFragment : BaseMVPFragment<MinePresenterImpl>(), MineContract.View, View.OnClickListener {
    companion object{
        fun newInstance() : MineFragment {
            return MineFragment()
        }
    }

    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * The getter gets another JVM name because a property called presenter would otherwise compile
     * to a getPresenter() that clashes with the overridden getPresenter below.
     */
    @get:JvmName("lazyPresenter") private val presenter by lazy { MinePresenterImpl(this) }

    private val coinDialog by lazy { CoinDialog() }

    override fun getLayoutId(): Int  = R.layout.fragment_mine

    override fun initInjector() {}

    override fun initView(view: View) {
        super.initView(view)

        //解决状态栏
        var layoutParams = viewStatusBar.layoutParams
        val context = requireContext()
        // getIdentifier returns 0 when the platform dimension is not found, and then the spacer
        // gets a height of 0 instead of failing.
        val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        layoutParams.height = if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0
        viewStatusBar.layoutParams = layoutParams

        //档案更新记录红点
        recordHintView.visibility =
            if(SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("showRecordPoint")) View.VISIBLE else View.INVISIBLE

        // All of these views share this one listener, and onClick chooses the action by view id,
        // so a new entry needs both a line here and a branch there.
        tvFollow.setOnClickListener(this)
        tvFans.setOnClickListener(this)
        tvPraise.setOnClickListener(this)
        rlRecord.setOnClickListener(this)
        rlDataUpdate.setOnClickListener(this)
        tvCoustomer.setOnClickListener(this)
        tvAbout.setOnClickListener(this)
        rlSetting.setOnClickListener(this)
        ivHead.setOnClickListener(this)
        tvName.setOnClickListener(this)
        tvAccount.setOnClickListener(this)
        tvDate.setOnClickListener(this)
        tvInviteCode.setOnClickListener(this)
        tvMyCollection.setOnClickListener(this)
        tvMsg.setOnClickListener(this)
        tvQA.setOnClickListener(this)
        tvCoin.setOnClickListener(this)
        rlConsultation.setOnClickListener(this)
        rlDownload.setOnClickListener(this)
        rlLearn.setOnClickListener(this)
    }

    /**
     * Starts true, and the first lazyLoad call clears it. After that, onResume reloads on
     * every resume and lazyLoad does nothing, so the initial load runs only once.
     */
    private var tag = true

    override fun lazyLoad() {
        if(tag){
            tag = false
            LogUtils.e("onRequestData","MineFragment")
            presenter.loadFollowCount()
            presenter.loadFansCount()
            presenter.loadUserInfo()
            presenter.checkNewMessages()
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // Because lazyLoad is guarded by tag, these two events trigger a load only if
            // nothing has loaded yet. Later they change nothing.
            MsgEvent.LOGIN_SUC, MsgEvent.REGISTER_SUC ->{
                lazyLoad()
            }
            // This only shows the dot and does not write the stored flag, so after the view is
            // rebuilt the dot again follows the preference value.
            MsgEvent.PER_RECORD ->{
                recordHintView.visibility = View.VISIBLE
            }
            // These two codes reload only the follow and fans counts, not the user info or the
            // message check.
            16752912, 16752913 ->{
                presenter.loadFollowCount()
                presenter.loadFansCount()
            }
            MsgEvent.UPDATE_USER_INFO ->{
                presenter.loadUserInfo()
            }
        }
    }

    override fun showNewFeedbackHint(unreadMessages: Boolean) {
        // GONE lets the layout close the gap, while the record dot uses INVISIBLE and keeps its
        // space.
        msgHintView.visibility = if(unreadMessages) View.VISIBLE else View.GONE
    }

    /**
     * Stays null until the first showUserInfo call, so tapping the praise count before then does
     * nothing.
     */
    var data : UserBeen? = null
    override fun showUserInfo(data: UserBeen) {
        this.data = data
        ivHead.loadImage(data.headPortraitUrl ?: "")
        tvName.text = data.realName
        tvAccount.text = "账号：${data.loginName}"
        tvDate.text = "有效期至：${data.authEndTime}"
        tvInviteCode.text = "邀请码：${data.invitationCode}"
        tvPraise.text = "${data.thumbCount}\n获赞"
    }

    /**
     * Built once, on first tap of the customer entry; its two callbacks either open feedback or
     * stack the phone dialog over it.
     */
    val customerDialog by lazy { CostumerDialog(
        onFeedback = {
            openFeedback()
        },
        onPhone = {
            phoneDialog.show(childFragmentManager, PhoneDialog::class.java.simpleName)
        }
    ) }

    private val phoneDialog by lazy { PhoneDialog(
        phoneNum = Calendar.getInstance().let {
            // Calendar numbers Sunday as 1 and Saturday as 7, so weekends get the first number.
            // Because the dialog is lazy, the choice is made once, at first use, and stays for the
            // fragment's lifetime even if the day changes.
            when(it[Calendar.DAY_OF_WEEK]){
                1, 7 -> "130-0000-0000"
                else -> "02800000000"
            }
        },
        callPhone = {
            dialPhone(it)
        }
    ) }

    private val praiseDialog by lazy { PraiseDialog() }

    @SuppressLint("CheckResult")
    fun dialPhone(phone : String){
        //跳转拨号
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is asked for here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    fun openFeedback() = FeedbackActivity.start(requireContext())

    override fun onClick(v: View) {
        when(v.id){
            // Follow, fans and invite code all open MineFollowActivity and differ only in the
            // number passed with it.
            R.id.tvFollow -> MineFollowActivity.start(requireContext(),9998)
            R.id.tvFans -> {
                // The fans count is refreshed before the fans list opens, which is not done for the
                // other two entries.
                presenter.loadFansCount()
                MineFollowActivity.start(requireContext(),9999)
            }
            R.id.tvPraise ->{
                data?.let {
                    // Hands the stored name and like count to the dialog, so it shows the values
                    // from the last user-info load, not newly fetched ones.
                    praiseDialog.show(childFragmentManager, PraiseDialog::class.java.simpleName, it.realName, it.thumbCount)
                }
            }
            R.id.tvInviteCode -> MineFollowActivity.start(requireContext(),9997)
            R.id.rlRecord ->{
                SumbitRecordActivity.start(requireContext())
                recordHintView.visibility = View.INVISIBLE
                // Hiding the dot and clearing the stored flag together keeps it hidden when
                // initView runs again.
                SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("showRecordPoint",false)
            }
            R.id.rlDataUpdate -> DataUpdateActivity.start(requireContext())
            R.id.tvCoustomer -> customerDialog.show(childFragmentManager, CostumerDialog::class.java.simpleName)
            R.id.tvAbout -> AboutActivity.launch(requireContext())
            R.id.rlSetting -> SystemSttingActivity.start(requireContext())
            // Started with a plain Intent that carries no extras, unlike the other entries, which
            // use the target's own start helper.
            R.id.ivHead -> startActivity(Intent(requireContext(), ExpertHomeActivity::class.java))
            R.id.tvName, R.id.tvAccount, R.id.tvDate ->{
                PersonalDataActivity.launch(requireContext())
            }
            R.id.tvMyCollection -> MyCollectionActivity.start(requireContext())
            R.id.tvMsg -> MyMsgActivity.start(requireContext())
            R.id.tvQA -> MyQActivity.start(requireContext())
            // Opens no screen; this entry only shows a toast.
            R.id.rlConsultation -> ToastUtils.getInstance().show("敬请期待！")
            R.id.rlDownload -> DownloadActivity.start(requireContext())
            R.id.rlLearn -> MyLearnActivity.start(requireContext())
            R.id.tvCoin -> ScoreActivity.start(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        // While tag is still true, the first request has not been made yet. Skipping the reload
        // here keeps a resume before lazyLoad from firing the same four requests twice.
        if(!tag){
            LogUtils.e("onResume","MineFragment")
            presenter.loadFollowCount()
            presenter.loadFansCount()
            presenter.loadUserInfo()
            presenter.checkNewMessages()
        }
    }

    /**
     * Returns the same lazy instance the fragment uses, so the base class and this class work with
     * one presenter.
     */
    override fun getPresenter(): MinePresenterImpl = presenter

    @SuppressLint("SetTextI18n")
    override fun showFollowCount(data: String) {
        // The newline puts the label under the number, giving a two-line counter like the praise
        // text in showUserInfo.
        tvFollow.text = data+"\n关注"
    }

    @SuppressLint("SetTextI18n")
    override fun showFansCount(dats: String) {
        tvFans.text = dats+"\n粉丝"
    }
}
