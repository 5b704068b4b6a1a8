/*
 * Shows a paged list of consultation applications for one status and lets the user accept or
 * refuse each one. The presenter loads pages into showApplyList, which replaces or extends
 * dataList. Accepting first builds a time picker limited to the row's time window, then opens a
 * confirm dialog. Refusing sends the request straight away. The adapter callbacks store
 * currentPosition and currentData before the request, and showDealResult reads them to drop that
 * row. It then posts a refresh event that reloads every instance whose status is not 0. The
 * fragment expects to be hosted by ConsultationHomeActivity, which receives refresh-finished
 * calls.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationMsgBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQApplyDealWithBeen
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity
import kotlinx.android.synthetic.main.tc_fragment_apply_list.*
import java.util.Calendar
import java.util.Date

/**
 * 会诊模块-申请列表
 */

class ApplyListFragment
    : BaseMVPFragment<ApplyListPresenterImpl>()
    , ApplyListContract.View {

    private val mPresenter by lazy { ApplyListPresenterImpl(this) }
    // Comes from the arguments written by newInstance, with 0 when they are absent; it is both the
    // list filter and the switch for reacting to TC_HOME_REFRESH_APPLY2.
    private val status by lazy { arguments?.getInt("status") ?: 0 }
    // Next page number to request: 1 at start, result.current + 1 after each page, and back to 1
    // on either refresh event.
    private var current = 1
    // onSelectTime shows whichever picker showTimePicker built last, and onSure sends action code
    // 1 with the chosen time as epoch milliseconds text; it relies on currentData set by the
    // accept callback.
    private val agreeHintDialog by lazy {
        AgreeHintDialog(
            onSelectTime = {
                pickerView?.show()
            },
            onSure = {
                 mPresenter.dealWithApply(
                     RQApplyDealWithBeen(
                         1,
                         currentData!!.id,
                         startTime = it.time.toString()
                     )
                 )
            }
        )
    }
    private val dataList by lazy { arrayListOf<ConsultationMsgBeen>() }
    // Accept builds a fresh picker for the row's applyStartTime–applyEndTime window before showing
    // the dialog, while refuse sends action code 2 with no time.
    private val adapter by lazy {
        ConsultationApplyAdapter(
            requireContext(),
            dataList,
            onAcceptClick = { been, position ->
                currentPosition = position
                currentData = been
                showTimePicker(been.applyStartTime.toLong(), been.applyEndTime.toLong())
                agreeHintDialog.showNow(
                    childFragmentManager,
                    AgreeHintDialog::class.java.simpleName
                )
            },
            onRefuseClick = { been, position ->
                currentPosition = position
                mPresenter.dealWithApply(RQApplyDealWithBeen(2, been.id))
            },
            onItemClick = { been, position ->
                DetailsActivity.start(requireContext(), been.id)
            }
        )
    }
    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.adapter = adapter
    }

    override fun getPresenter() = mPresenter
    override fun getLayoutId() = R.layout.tc_fragment_apply_list

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is ConsultationHomeActivity)
            mActivity = activity
    }

    // Wheels cover year through minute with seconds hidden, and the range defaults to now through
    // 30 days ahead. The picked date goes only to agreeHintDialog.setTime, so nothing is sent
    // until the dialog's onSure.
    private fun showTimePicker(
        startTime: Long,
        endTime : Long
    ){
        val pickerView = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, v ->
            if (date == null) return@OnTimeSelectListener
            agreeHintDialog.setTime(date)
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
            .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
            .setSubmitText("完成")
            .setContentTextSize(17)
            .setTitleText("会诊时间")
            .setRangDate(
                Calendar.getInstance(),
                Calendar.getInstance().apply {
                    add(Calendar.DATE,30)
                }
            )
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_333333))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true).apply {
                // Both bounds must be non-zero; with startTime 0, for example, the 30-day default
                // range stays.
                if (startTime != 0L && endTime != 0L)
                    setRangDate(
                        Calendar.getInstance().apply {  time = Date(startTime)  },
                        Calendar.getInstance().apply {  time = Date(endTime)    }
                    )
            }
            .build()

        // Stretches the picker dialog full width at the bottom with half-strength dimming, and the
        // next block adds the bottom slide animation.
        pickerView.dialog.window!!.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes.gravity = Gravity.BOTTOM
            attributes.dimAmount = 0.5f
            setAttributes(attributes)
        }
        pickerView.dialog.window!!.apply {
            setWindowAnimations(R.style.popwin_anim_style_bottom)//添加动画
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        (pickerView.dialogContainerLayout.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = 0
            rightMargin = 0
            pickerView.dialogContainerLayout.layoutParams = this
        }
        // The local val shadows the field, so the field is qualified here, and this is what
        // agreeHintDialog's onSelectTime later shows.
        this@ApplyListFragment.pickerView = pickerView
    }

    fun setupViews() {

    }

    override fun lazyLoad() {
        // Requests whatever page current holds, which is 1 on a first load.
        mPresenter.loadApplyList(status, current)
    }

    override fun showApplyList(result: BaseListBeen<ConsultationMsgBeen>) {
        // Page 1 replaces the list and later pages append; for example, result.current 2 appends
        // and sets the next request to page 3.
        if (result.current == 1) dataList.clear()
        current = result.current + 1
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
        // hasMore() tells the host activity whether more pages can be loaded.
        mActivity.finishRefreshing(result.hasMore())
    }

    override fun showDealResult(success: Boolean, params: RQApplyDealWithBeen) {
        // Removes the row stored by the last accept or refuse click, without reading success.
        dataList.removeAt(currentPosition)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
        // This broadcasts event MsgEvent.TC_HOME_REFRESH_APPLY2, which every instance of this fragment receives in
        // onMessageEvent.
        RxBus.instance.post(MsgEvent(MsgEvent.TC_HOME_REFRESH_APPLY2))
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // Event MsgEvent.TC_HOME_REFRESH_APPLY reloads this list from page 1 whatever the status.
            MsgEvent.TC_HOME_REFRESH_APPLY ->{
                current = 1
                mPresenter.loadApplyList(status, current)
            }
            MsgEvent.TC_HOME_REFRESH_APPLY2 -> {
                // Instances with status 0 ignore this event. Every other status reloads from
                // page 1.
                if (status != 0){
                    current = 1
                    mPresenter.loadApplyList(status, current)
                }
            }
        }
    }

    // Assigned in onAttach and used by showApplyList.
    private lateinit var mActivity: ConsultationHomeActivity

    companion object{
        /**
         * Status travels in the arguments Bundle, which Android restores when it recreates the
         * fragment.
         */
        fun newInstance(status:Int): Fragment {
            return ApplyListFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
        }
    }

    // Written by the adapter callbacks and read by showDealResult when the server replies.
    private var currentPosition = 0
    private var currentData: ConsultationMsgBeen? = null
    private var pickerView: com.bigkoo.pickerview.view.TimePickerView? = null
}
