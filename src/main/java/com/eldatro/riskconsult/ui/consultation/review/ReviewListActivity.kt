/*
 * Hosts the consultation review screen. On init it asks the presenter for the user's permission,
 * and showPermission then puts either the expert or the normal review fragment into the flContent
 * container. The right title button opens the filter popup. Choosing all posts a TC_FILTER_ALL
 * event on RxBus. Choosing month opens a year-month picker, and the picked value is posted as
 * TC_FILTER_TIME with its time in milliseconds under the key "time". Both choices rewrite the
 * right button text to show the active filter. The popup and the picker are each built on first
 * use.
 */
package com.eldatro.riskconsult.ui.consultation.review

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen
import com.eldatro.riskconsult.ui.consultation.review.expert.ExpertReviewFragment
import com.eldatro.riskconsult.ui.consultation.review.normal.NormalReviewFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ReviewListActivity : BaseMVPActivity<ReviewListPresenterImpl>(), ReviewListContract.View {
    companion object {
        /**
         * Uses the application context with FLAG_ACTIVITY_NEW_TASK, so callers can launch the
         * screen from a context that is not an activity.
         */
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, ReviewListActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * The fragment on screen now; switchFragment hides it before it shows the next one.
     */
    var currentFragment: Fragment? = null
    private val mPresenter by lazy { ReviewListPresenterImpl(this) }
    private val menuPopupWindow by lazy {
        FilterPopupWindow(this,
            {
                // event without a month: show all
                RxBus.getInstance().post(MsgEvent(MsgEvent.TC_FILTER_ALL))
                // Unlike the month option, which changes the label only after a date is picked,
                // this option changes the label at once.
                getRightTextView()?.setText("全部")
            },
            {
                startTimePicker.show()
            })
    }
    /**
     * setType keeps only the year and month wheels. showPickerWindow restyles the picker's dialog,
     * so isDialog(true) must stay set before build.
     */
    private val startTimePicker by lazy {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, view: View?) {
                // A null date posts nothing and leaves the label unchanged.
                if (date != null) {
                    RxBus.getInstance()
                        .post(MsgEvent(MsgEvent.TC_FILTER_TIME).apply { put("time", date.time) })
                    // The label shows the picked month in the pattern yyyy-MM, while the event
                    // carries the full millisecond value.
                    getRightTextView()?.setText(SimpleDateFormat("yyyy-MM").format(date.time))
                }
            }
        })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")
            .setCancelColor(ContextCompat.getColor(this, R.color.color_333333))
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_333333))
            .setSubmitText("完成")
            .setContentTextSize(17)
            .setTitleText("开始时间")
            .setDate(Calendar.getInstance())
            .setBgColor(Color.parseColor("#F5F5F5"))
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setTitleSize(24)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
            .setTextColorOut(Color.parseColor("#9C9EA8"))
            .isDialog(true)
            .build()
            .apply { showPickerWindow(this) }
    }

    override fun getPresenter(): ReviewListPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_consultation_review_list

    override fun getTitleText(): CharSequence? = "会诊回顾"

    override fun getRightText(): CharSequence? = "筛选"
    override fun onRetry() {}

    override fun getRightClickListener(): View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The popup needs an anchor view, so a null view returns without showing anything.
            v ?: return
            menuPopupWindow.show(v)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The permission result comes back through showPermission, which picks the fragment to
        // show.
        getPresenter().requestPermission()
    }

    /**
     * A fragment is added to flContent on its first use and only shown after that. The previous
     * fragment is hidden rather than removed, so it keeps its state.
     */
    fun switchFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        when {
            fragment.isAdded -> {
                if (currentFragment != null) {
                    transaction.hide(currentFragment!!).show(fragment)
                } else {
                    transaction.show(fragment)
                }
            }
            else -> {
                if (currentFragment != null) {
                    transaction.hide(currentFragment!!).add(R.id.flContent, fragment)
                } else {
                    transaction.add(R.id.flContent, fragment)
                }
            }
        }
        // currentFragment is set before commit, so the next call hides this fragment.
        currentFragment = fragment
        transaction.commit()
    }

    // full-width picker dialog docked at the bottom of the screen
    fun showPickerWindow(option: BasePickerView) {
        // Full width, natural height.
        option.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The window attributes are read, changed and written back, so the bottom gravity and the
        // 0.5 dim take effect.
        val lp = option.dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.dimAmount = 0.5f
        option.dialog.window!!.attributes = lp
        option.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        // The picker content is laid out full width at the bottom with zero side margins, so it
        // matches the dialog window.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.run {
            leftMargin = 0
            rightMargin = 0
        }
        option.dialogContainerLayout.layoutParams = params
    }

    override fun showPermission(result: PermissionResultBeen) {
        // newInstance creates a fresh fragment each time, so switchFragment always takes its add
        // branch here.
        if (result.asDiagExpert) {
            switchFragment(ExpertReviewFragment.newInstance())
        } else {
            switchFragment(NormalReviewFragment.newInstance())
        }
    }

}
