/*
 * Shows or hides the home screen's notice image based on a NoticeBeen and sets what a click on it
 * does. Notice type 0 opens a web page at the notice link, type 1 opens ESActivity, and any other
 * type does nothing.
 */
package com.eldatro.riskconsult.ui.home

import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.NoticeBeen
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.coronavirus.statistics.ESActivity

class ESController(private val mView: View){

    private val mContext by lazy { mView.context!! }

    /**
     * Each call replaces the previous click listener, so the latest notice decides what a click
     * does.
     */
    fun bindNotice(noticeBeen: NoticeBeen) {
        if (noticeBeen.asShow) {
            mView.findViewById<View>(R.id.esView).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.ivES).visibility = View.VISIBLE
        }else{
            mView.findViewById<View>(R.id.esView).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.ivES).visibility = View.GONE
        }
        // The image is loaded and the listener set even when asShow is false and the views are
        // hidden.
        mView.findViewById<ImageView>(R.id.ivES).loadImage(noticeBeen.img)
        mView.findViewById<ImageView>(R.id.ivES).setOnClickListener {
            when(noticeBeen.noticeType){
                0 -> {
                    MultipleWebActivity.start(mContext,"",noticeBeen.linkurl)
                }
                1 -> ESActivity.start(mContext)
            }
        }
    }

}
