/*
 * Full-screen picture viewer. A horizontal RecyclerView pages through the pictures, a second
 * horizontal list of indicators lets the user jump to one, and a text view shows the position as
 * "n/total". show copies the pictures and the start index into the fragment, and onViewCreated
 * later builds both lists from them. The shared currentPosition is updated both by the snap helper
 * after a fling and by the indicator click callback, so the counter follows either kind of
 * navigation.
 */
package com.eldatro.riskconsult.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.CheckBigPicAdapter
import com.eldatro.riskconsult.adapter.CheckBigPictureIndicatorAdapter
import kotlinx.android.synthetic.main.dialog_check_big_picture.view.*

class CheckBigPictureDialog : DialogFragment() {

    // Zero-based index of the picture on screen, set by show, flings and indicator taps.
    private var currentPosition = 0

    private val dataList by lazy { mutableListOf<MultipleFileIm>() }

    fun show(manager: FragmentManager, dataList: List<MultipleFileIm>, currentPosition: Int) {
        super.show(manager, CheckBigPictureDialog::class.java.simpleName)
        this.currentPosition = currentPosition
        // The pictures are copied into this fragment's own list, and both adapters are given that
        // list.
        this.dataList.clear()
        this.dataList.addAll(dataList)
    }

    @SuppressLint("SetTextI18n")
    private fun setIndicatorText(view: TextView) {
        // The index is shown one-based, so index 2 of 5 pictures reads "3/5".
        view.text = "${currentPosition + 1}/${this.dataList.size}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseFragmentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_check_big_picture, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(android.R.style.Animation_Dialog)
            // Sized in onStart, once the dialog exists, so the viewer covers the whole screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    // Assigned in onViewCreated before any indicator tap can run the lambda that uses it.
    private lateinit var contentLayoutManager: LinearLayoutManager
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val indicatorAdapter =
            CheckBigPictureIndicatorAdapter(context!!, dataList) { position ->
                contentLayoutManager.scrollToPositionWithOffset(position, 0)
                currentPosition = position
                setIndicatorText(view.tvIndicator)
            }
        contentLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.mRcvPicture.layoutManager = contentLayoutManager
        // The snap helper makes the list stop on one picture at a time. Its override reports each
        // fling's target to the indicator adapter and the counter before returning it unchanged.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager?,
                velocityX: Int,
                velocityY: Int
            ): Int {
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                indicatorAdapter.currentPosition = position
                currentPosition = position
                setIndicatorText(view.tvIndicator)
                return position
            }
        }.attachToRecyclerView(view.mRcvPicture)
        view.mRcvPicture.adapter = CheckBigPicAdapter(context!!, dataList)
        // Opens on the picture index passed to show.
        contentLayoutManager.scrollToPositionWithOffset(currentPosition, 0)
        view.rcvIndicator.layoutManager =
            LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        view.rcvIndicator.adapter = indicatorAdapter
        setIndicatorText(view.tvIndicator)
        view.ivBack.setOnClickListener { dismiss() }
    }
}
