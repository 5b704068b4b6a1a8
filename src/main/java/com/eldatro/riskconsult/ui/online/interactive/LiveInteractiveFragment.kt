/*
 * Fragment for a live session's interactive panel. newInstance packs enrolment, like, favourite,
 * comment permission, like count, live id and room id into arguments, and initView reads them back
 * to set up the input bar, the like and favourite toggles and an IMController. Clicks on the
 * toggles call the presenter, and its result callbacks flip the selected state and adjust the
 * count only when the result is true. Draft text is loaded in lazyLoad, saved and deleted through
 * the presenter, and mirrored in draftContent and the input hint. Enrolment changes arrive as a
 * MsgEvent and toggle the empty overlay.
 */
package com.eldatro.riskconsult.ui.online.interactive

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import kotlinx.android.synthetic.main.fragment_live_interactive.*

class LiveInteractiveFragment : BaseMVPFragment<LiveInteractivePresenterImpl>(),
    LiveInteractiveContract.View {

    private val mPresenter by lazy { LiveInteractivePresenterImpl(this) }

    companion object {

        fun newInstance(
            asEnrol: Boolean,
            asThumb:Boolean,
            asCol:Boolean,
            allowComm: Boolean,
            praiseNum: Int,
            liveId:String,
            roomId:String
        ): Fragment = LiveInteractiveFragment().apply {
                // These keys must match the strings read in initView and roomId; a mismatch falls
                // back to the default value.
                arguments = Bundle().apply {
                    putBoolean("asEnrol", asEnrol)
                    putBoolean("asThumb", asThumb)
                    putBoolean("asCol", asCol)
                    putBoolean("allowComm", allowComm)
                    putInt("praiseNum", praiseNum)
                    putString("liveId",liveId)
                    putString("roomId",roomId)
                }
            }
    }

    private var asEnrol = false
    var allowComm: Boolean = false//是否允许互动
        private set
    private lateinit var liveId:String
    // Read on first use, which happens when initView builds the IMController; a missing value
    // becomes an empty string.
    private val roomId by lazy {
        arguments?.getString("roomId") ?: ""
    }
    private var praiseNum = 0
    private var imController: IMController? = null//IM即时通信

    // Built on the first saveDraft with the liveId held at that moment, so initView must have run
    // first; the same instance is reused for every later save.
    private val draftData by lazy {
        DraftBeen(liveId)
    }

    var draftContent:String? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_live_interactive

    override fun initView(mView: View) {
        super.initView(mView)
        liveId = arguments?.getString("liveId") ?: ""
        asEnrol = arguments?.getBoolean("asEnrol") ?: false
        // The overlay is shown only while the user is not enrolled.
        tvEmpty.visibility = if (!asEnrol) View.VISIBLE else View.GONE
        allowComm = arguments?.getBoolean("allowComm") ?: false
        imController = IMController(this, roomId)
        praiseNum = arguments?.getInt("praiseNum") ?: 0
        refreshPraiseNum()
        if (allowComm) {
            linearInput.isEnabled = true
            tvInput.hint = resources.getString(R.string.online_input_hint)
        } else {
            linearInput.isEnabled = false
            tvInput.hint = "全员禁言中"
        }
        ivPraise.isSelected = arguments?.getBoolean("asThumb") ?: false
        ivPraise.setOnClickListener {
            // The selected state decides the request: a selected icon asks to cancel, otherwise to
            // praise. The icon changes only in the result callbacks.
            if (it.isSelected) {
                getPresenter().cancelPraise(liveId)
            } else {
                getPresenter().praise(liveId)
            }
        }
        ivCollect.isSelected = arguments?.getBoolean("asCol") ?: false
        ivCollect.setOnClickListener {
            if (it.isSelected) {
                getPresenter().cancelCollect(liveId)
            } else {
                getPresenter().collect(liveId)
            }
        }
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views below.
        tvEmpty.setOnClickListener { }
        tvAnnouncement.setOnClickListener {
            announcementDialog.show(childFragmentManager,AnnouncementDialog::class.java.simpleName,imController?.notice?:"")
        }
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            // enrolment state changed
            MsgEvent.ALREADY_SIGN ->{

                // The event must carry a Boolean under asEnrol, or the cast throws.
                asEnrol = event.get("asEnrol") as Boolean

                tvEmpty.visibility = if (!asEnrol) View.VISIBLE else View.GONE
            }
        }
    }

    override fun lazyLoad() {
        getPresenter().loadDraft(liveId)
    }

    fun deleteDraft(){
        getPresenter().deleteDraft(liveId)
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun refreshPraiseNum() {
        // Counts above 999 are capped, so 1000 shows as 999+.
        tvPraiseNum.text = if(praiseNum <= 999) praiseNum.toString() else "999+"
    }


    override fun onDraftDeleted(count: Int) {
        draftContent = null
        tvInput.hint = resources.getString(R.string.online_input_hint)
    }

    override fun showDraft(been: DraftBeen) {
        draftContent = been.content
        if (!been.content.isNullOrEmpty()) {
            tvInput.hint = "[草稿]"
        } else {
            tvInput.hint = resources.getString(R.string.online_input_hint)
        }
    }

    override fun onDraftSaved(result: String) {
        draftContent = result
        // An empty saved result resets the hint; any other text marks the input as a draft.
        if (result.isNullOrEmpty()) {
            tvInput.hint = resources.getString(R.string.online_input_hint)
        } else {
            tvInput.hint = "[草稿]"
        }
    }

    override fun showCancelPraiseResult(result: Boolean) {
        if (result) {
            ivPraise.isSelected = false
            praiseNum--
            refreshPraiseNum()
        }
    }

    override fun showCollectResult(result: Boolean) {
        if (result) {
            ivCollect.isSelected = true
        }
    }

    override fun showCancelCollectResult(result: Boolean) {
        if (result) {
            ivCollect.isSelected = false
        }
    }

    override fun showPraiseResult(result: Boolean) {
        if (result) {
            ivPraise.isSelected = true
            praiseNum++
            refreshPraiseNum()
        }
    }

    fun saveDraft(draft: String) {
        draftData.content = draft
        getPresenter().saveDraft(draftData)
    }

    override fun onDestroy() {
        // The IM controller is shut down before the base class finishes destroying the fragment.
        imController?.onDestroy()
        super.onDestroy()
    }

    override fun getPresenter(): LiveInteractivePresenterImpl = mPresenter

    override fun onRetry() {
    }

    private val announcementDialog by lazy {
        AnnouncementDialog()
    }
}
