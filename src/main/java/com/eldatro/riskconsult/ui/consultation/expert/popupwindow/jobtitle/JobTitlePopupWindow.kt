/*
 * Shows a drop-down for picking a job title in two levels. A first-level list of DoctorTitleBeen
 * is filled by setData, and tapping an entry loads that entry's `list` of StrSelect into the
 * second-level list. Sure passes both picks to onResult and closes the window. Reset clears the
 * picks, the selection flags and the second-level list, scrolls the first list to the top and
 * passes (null, null) while the window stays open. toggle and dismiss run 300 ms fades, either on
 * the shadow view if one is set or on the host activity's window alpha between 1 and 0.7.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.jobtitle

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.StrSelect

/**
 * 职称选择
 */
class JobTitlePopupWindow(
    private val mContext: Context,
    private val onResult: (DoctorTitleBeen?, StrSelect?) -> Unit
) : PopupWindow() {

    /**
     * These are the current picks that Sure reports; the adapter callbacks set them and Reset sets
     * them back to null.
     */
    private var selectedLevelOne: DoctorTitleBeen? = null
    private var selectedLevelTwo: StrSelect? = null
    /**
     * The same list instance is given to LevelTwoAdapter, so it is cleared and refilled in place,
     * and each change is followed by notifyDataSetChanged.
     */
    private var levelTwoList: MutableList<StrSelect> = ArrayList()
    private lateinit var levelTwoAdapter: LevelTwoAdapter
    /**
     * Remembers the flagged second-level item so its isSelect flag can be cleared when the
     * first-level choice changes or on Reset.
     */
    private var lastLevelTwo: StrSelect? = null
    private var shadowView: View? = null
    /**
     * Stays null until setData runs, and Reset uses it to clear every first-level flag.
     */
    private var dataList: List<DoctorTitleBeen>? = null
    fun getShadowView(): View? = shadowView

    private var levelOneAdapter: LevelOneAdapter? = null
    init {
        contentView = LayoutInflater.from(mContext)
            .inflate(R.layout.consulatation_popup_window_job_title, null)
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // Converts 340 dp with the system display metrics, so a density of 3 gives 1020 px.
        height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 340f, Resources.getSystem().displayMetrics
        ).toInt()
        // Because the window cannot take focus but accepts outside touches, and a background is
        // set below, a tap outside the window dismisses it.
        isFocusable = false
        isOutsideTouchable = true
        update()

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // LevelTwoAdapter has already unflagged its rows and flagged `it` before this runs.
        levelTwoAdapter = LevelTwoAdapter(mContext, levelTwoList) {
            //清除上一标记的selected
            lastLevelTwo?.isSelect = false
            //更新当前标记的lastLevelTwo

            lastLevelTwo = it
            selectedLevelTwo = it
        }

        contentView.findViewById<RecyclerView>(R.id.levelTwoRcy).adapter = levelTwoAdapter

        //重置
        contentView.findViewById<Button>(R.id.btRest).setOnClickListener {
            selectedLevelOne = null
            selectedLevelTwo = null
            lastLevelTwo?.isSelect = false
            // Reset empties the second level because no first-level entry stays chosen.
            levelTwoList.clear()
            levelTwoAdapter.notifyDataSetChanged()
            dataList?.let {
                SelectHelper.setAllSelected(it, false)
            }
            levelOneAdapter?.notifyDataSetChanged()
            // Scrolls only when the first list has rows.
            if ((contentView.findViewById<RecyclerView>(R.id.levelRcy).adapter?.itemCount ?: 0) > 0) {
                contentView.findViewById<RecyclerView>(R.id.levelRcy).scrollToPosition(0)
            }
            onResult(null, null)
        }

        //确定
        contentView.findViewById<Button>(R.id.btSure).setOnClickListener {
            // Level two can be null here if only a first-level entry was tapped.
            onResult(selectedLevelOne, selectedLevelTwo)
            dismiss()
        }
    }

    fun setShadowView(view: View?) {
        this.shadowView = view
    }

    override fun dismiss() {
        super.dismiss()
        if (shadowView != null) {
            // Fades the shadow view out, which reverses the fade-in from toggle.
            val animator = ValueAnimator.ofFloat(1f, 0f)
            animator.setDuration(300).start()
            animator.addUpdateListener {
                val alpha = it.animatedValue as Float
                shadowView!!.alpha = alpha
            }
        } else {
            // With no shadow view, mContext must be an Activity, or this cast throws
            // ClassCastException.
            val activity = mContext as Activity
            val animator = ValueAnimator.ofFloat(0.7f, 1f)

            animator.setDuration(300)
                .start()
            animator.addUpdateListener { animation ->
                val lp = activity.window.attributes
                lp.alpha = animation.animatedValue as Float
                activity.window.attributes = lp
            }
        }
    }

    fun setData(list: List<DoctorTitleBeen>) {
        dataList = list
        // Each call builds a new first-level adapter over the given list.
        levelOneAdapter = LevelOneAdapter(mContext, list) {
            selectedLevelOne = it
            // Picking a new first-level entry drops the old second-level pick and replaces the
            // second list with that entry's children.
            selectedLevelTwo = null
            lastLevelTwo?.isSelect = false
            lastLevelTwo = null
            levelTwoList.clear()
            levelTwoList.addAll(it.list)
            levelTwoAdapter.notifyDataSetChanged()
        }
        contentView.findViewById<RecyclerView>(R.id.levelRcy).adapter = levelOneAdapter
    }

    fun toggle(parent: View){
        if (!isShowing) {
            // width holds MATCH_PARENT (-1), so a 600 px anchor gives an x offset of (600 + 1) / 2
            // = 300.
            showAsDropDown(parent, (parent.width - width) / 2, 0)
            if (shadowView != null) {
                shadowView?.visibility = View.VISIBLE
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.setDuration(300)
                animator.start()
                animator.addUpdateListener {
                    val alpha = it.animatedValue as Float
                    shadowView!!.alpha = alpha
                }
            } else {
                val activity = mContext as Activity
                // Dims the activity window from full opacity to 0.7, and dismiss brings it back to
                // 1.
                val animator = ValueAnimator.ofFloat(1f, 0.7f)
                animator.setDuration(300).start()
                animator.addUpdateListener { animation ->
                    val lp = activity.window.attributes
                    lp.alpha = animation.animatedValue as Float
                    activity.window.attributes = lp
                }
            }
        } else {
            dismiss()
        }
    }
}
