/*
 * Shows one expert's profile page. initView reads userId from the intent and asks the presenter to
 * load the expert. The presenter later calls showExpertInfo, which fills the header, sets the
 * follow and ask controls, and builds two question-list tabs. Clicking the follow button sends a
 * follow or unfollow request through the presenter, and showFollowed or showUnfollowed updates the
 * button only after that request succeeds.
 */
package com.eldatro.riskconsult.ui.qa.special.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertGoodsAdapter
import com.eldatro.riskconsult.adapter.MeetProfessorHomePageAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.activity.PutQuestionActivity
import com.eldatro.riskconsult.ui.qa.special.notrespond.NotRespondFragment
import com.eldatro.riskconsult.ui.qa.special.replied.RepliedFragment

import kotlinx.android.synthetic.main.activity_meet_professor_home.*

class MeetProfessorHomeActivity : BaseMVPActivity<MeetProfessorHomePresenterImpl>(), MeetProfessorHomeContract.View{

    // Replaced in initView by the intent extra, which is null if the extra is missing; while it is
    // null, neither loading nor follow requests run.
    private var userId:String? = ""

    companion object{
        /**
         * The intent is started from the application context, and Android requires
         * FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
         */
        fun start(mContext: Context, userId: String){
            Intent(mContext.applicationContext, MeetProfessorHomeActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("userId", userId)
                    mContext.startActivity(this)
                }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_meet_professor_home

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // userId is read when the click happens, not when the listener is set, so assigning it a
        // few lines below is enough. A failed request leaves the button as it was, so the next
        // click repeats the same action.
        tvFollow.setOnClickListener {
            if(it.isSelected){//关注
                userId?.let {getPresenter().follow(it) }
            }else{//取消关注
                userId?.let {getPresenter().unfollow(it) }
            }
        }
        // The expert is loaded only once, here; the tabs and header are built only when that
        // request succeeds.
        userId = intent.getStringExtra("userId")
        userId?.let { getPresenter().loadExpertInfo(it) }
        ivBack.setOnClickListener {
            finish()
        }
        putQuestion.setOnClickListener {
            // userId may still be null here and is passed on as it is.
            PutQuestionActivity.start(this, userId)
        }
        tvExpertHome.setOnClickListener {
            val activity: Activity = this
            Intent(activity.applicationContext, ExpertHomeActivity::class.java)
                .apply {
                    // The expert home screen gets userId under the same "userId" key that start()
                    // uses; no NEW_TASK flag is needed because this is started from the activity
                    // itself.
                    putExtras(Bundle().apply { putString("userId", userId) })
                    activity.startActivity(this)
                }
        }
    }

    // Here isSelected true pairs with the "+关注" text. The click handler above uses isSelected to
    // pick between follow and unfollow, so keep both in step.
    override fun showUnfollowed() {
        tvFollow.isSelected = true
        tvFollow.text = "+关注"
    }

    override fun showFollowed() {
        tvFollow.isSelected = false
        tvFollow.text = "取消关注"
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        if(event.event == MsgEvent.QA_PUT_QUESTION){
            mViewPager.currentItem = 2
        }
    }

    override fun showExpertInfo(been: EexpertInfoBeen) {
        // When the viewer is the expert, the follow and ask controls are hidden and the follow
        // state is not set.
        if(been.asMyself){
            tvFollow.visibility = View.GONE
            putQuestion.visibility = View.GONE
        }else{
            tvFollow.visibility = View.VISIBLE
            putQuestion.visibility = if(been.canAsk){ View.VISIBLE }else{ View.GONE }
            // asFocus decides the starting follow state, using the same isSelected and text
            // pairing as showUnfollowed and showFollowed.
            if(been.asFocus){
                tvFollow.text = "取消关注"
                tvFollow.isSelected = false
            }else{
                tvFollow.text = "+关注"
                tvFollow.isSelected = true
            }
        }

        //头像
        ivHead.loadImage(been.headPortraitUrl)
        //专家基本信息
        val sb = SpannableString(StringBuilder()
            .append(been.expertName)
            .append("\n")
            .append(been.department)
            .append(" ")
            .append(been.title)
            .append("\n")
            .append(been.hospitalName).toString())
        // Both spans cover only the name at the start of the first line, from 0 to
        // expertName.length; for a 3-character name that is indices 0 to 3, and the department,
        // title and hospital lines keep the default style.
        sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), 0, been.expertName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The second argument true makes 16 a size in dip rather than pixels.
        sb.setSpan(AbsoluteSizeSpan(16,true), 0, been.expertName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvName.text = sb
        //简介
        mIntrduceCtv.text = StringBuilder("简介：").append(been.introduction).toString()
        //擅长领域
        tflGoods.adapter = ExpertGoodsAdapter(this, been.adeptList)

        // The order of titles must match the order of fragments added below, because the pager
        // adapter pairs them by index: the expert sees pending questions first, and other viewers
        // see answered ones first.
        val titles = if(been.asMyself){
            arrayOf("暂未回复", "我的回复")
        }else{
            arrayOf("已回复", "暂未回复")
        }

        val fragments = ArrayList<Fragment>()

        if(been.asMyself){//是专家本人
            fragments.add(NotRespondFragment.newInstance(true, null))
            fragments.add(RepliedFragment.newInstance(true, null))
        }else{//不是专家本人
            // Other viewers' lists are given the expert's userId from the response; the expert's
            // own lists get null with the flag set to true.
            fragments.add(RepliedFragment.newInstance(false, been.userId))
            fragments.add(NotRespondFragment.newInstance(false, been.userId))
        }

        mViewPager.adapter = MeetProfessorHomePageAdapter(supportFragmentManager, titles, fragments)
        // With two tabs the limit is 2, which keeps both fragments alive while the user swipes
        // between them.
        mViewPager.offscreenPageLimit = titles.size
        mTabLayout.setupWithViewPager(mViewPager)

    }

    // The presenter is created on the first getPresenter() call, with this activity as its view.
    private val presenterLazy = lazy{ MeetProfessorHomePresenterImpl(this) }

    override fun getPresenter(): MeetProfessorHomePresenterImpl = presenterLazy.value

    override fun initInjector() {

    }
}
