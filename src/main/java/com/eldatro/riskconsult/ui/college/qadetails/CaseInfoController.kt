/*
 * Fills the case header of QADetailsActivity from a CaseDetailsBeen and keeps that bean so the
 * thumb count can be changed in place. setData binds the texts, the author's head image and an
 * optional image grid. Tapping the thumb icon only asks the activity to change state; updateThumb
 * then applies the outcome to the stored bean and the views. updateThumb does nothing until
 * setData has stored a bean.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.college.ListPictureAdapter
import com.eldatro.riskconsult.ui.college.entity.CaseDetailsBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.base.mvp.loadImage

class CaseInfoController(val mActivity: QADetailsActivity) {
    private var caseDetails :CaseDetailsBeen? = null
    /**
     * Created lazily once and reused for every image tap.
     */
    private val checkBigPicture by lazy { CheckBigPictureDialog() }

    init {
        mActivity.findViewById<TextView>(R.id.tvThumb).visibility = View.INVISIBLE
        // Passes the inverse of the icon's selected state, so each tap asks to toggle the current
        // thumb state.
        mActivity.findViewById<ImageView>(R.id.ivThumb).setOnClickListener {
            mActivity.thumbCase(!it.isSelected)
        }
    }

    fun setData(data: CaseDetailsBeen){
        this.caseDetails = data
        mActivity.findViewById<ShapedImageView>(R.id.ivHead).apply {
            loadImage(data.userHeadImage)
        }
        mActivity.findViewById<TextView>(R.id.tvName).setText(data.userName)
        mActivity.findViewById<TextView>(R.id.tvTime).setText(data.showTime())
        mActivity.findViewById<TextView>(R.id.tvQuestionDescription).setText(data.content)
        mActivity.findViewById<TextView>(R.id.tvBrowse).setText(data.browseStr())
        mActivity.findViewById<TextView>(R.id.tvCollect).setText(data.collectStr())

        mActivity.findViewById<TextView>(R.id.tvAnswer).setText(data.answerStr())
        // The icon's selected flag holds the thumb state that the click listener inverts.
        mActivity.findViewById<ImageView>(R.id.ivThumb).setSelected(data.asThumb)
        mActivity.findViewById<TextView>(R.id.tvCollect).setText(data.thumbStr())


        //如果图片为空
        if(data.imageList().isEmpty()){
            mActivity.findViewById<RecyclerView>(R.id.rcvImage).visibility = View.GONE
        }else{
            mActivity.findViewById<RecyclerView>(R.id.rcvImage).visibility = View.VISIBLE
            // A new adapter is set on each setData call. Tapping an image opens the shared dialog
            // at that image's position; the lambda's data parameter shadows the bean.
            mActivity.findViewById<RecyclerView>(R.id.rcvImage).adapter =
                ListPictureAdapter(mActivity,data.imageList(),9){ data, position ->
                    checkBigPicture.show(mActivity.supportFragmentManager, data, position)
                }
        }
    }

    /**
     * Adjusts only when asChange is true. Example: thumbNum 4 with asThumb true becomes 5 and the
     * icon is selected, while asThumb false gives 3. The count is changed locally, not reloaded.
     */
    fun updateThumb(asChange:Boolean , asThumb: Boolean) {
        if (!asChange) return
        caseDetails?.let { caseDetails->
            if (asThumb) caseDetails.thumbNum++ else caseDetails.thumbNum--
            mActivity.findViewById<ImageView>(R.id.ivThumb).setSelected(asThumb)
            mActivity.findViewById<TextView>(R.id.tvCollect).setText(caseDetails.thumbStr())
        }
    }
}
