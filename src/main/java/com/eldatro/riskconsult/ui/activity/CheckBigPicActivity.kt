/*
 * Shows a horizontal pager of MultipleFileIm items that moves one page at a time, starting at a
 * given index, with a "current/total" counter in the title view. start puts the list (as a
 * Serializable) and the index into the Intent extras. initView reads them back, copies the list,
 * and attaches a PagerSnapHelper that rewrites the counter on each snap. It then sets the layout
 * manager and adapter before jumping to the start index.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.CheckBigPicAdapter
import com.eldatro.riskconsult.base.activity.BaseCenterActivity

import kotlinx.android.synthetic.main.activity_check_big_pic.*

class CheckBigPicActivity : BaseCenterActivity() {

    companion object {
        /**
         * The extra keys "dataList" and "position" must match the ones initView reads back.
         */
        fun start(mContext: Context,dataList: ArrayList<out MultipleFileIm>, position: Int) {
            mContext.startActivity(Intent(mContext.applicationContext,CheckBigPicActivity::class.java)
                .apply {
                    val bundle = Bundle()
                    bundle.putSerializable("dataList", dataList)
                    bundle.putInt("position", position)
                    putExtras(bundle)
                })
        }
    }

    var dataList: ArrayList<out MultipleFileIm>? = null
    var position: Int? = 0

    override fun getLayoutId(): Int = R.layout.activity_check_big_pic
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // If the extras or this key are missing, the cast yields null and the whole setup below is
        // skipped, so the screen stays empty.
        dataList = intent?.getExtras()?.getSerializable("dataList")as ArrayList<out MultipleFileIm>?
        position = intent?.getExtras()?.getInt("position",0)
        LogUtils.e("position->$position","CheckBigPicActivity")
        val pictures = dataList
        val pos = position
        if (pictures != null){
            val showTv = getTitleView()
            if (showTv != null) {
                // The counter is 1-based: index 2 of 5 pictures shows "3/5", and a missing index
                // shows "1/5".
                showTv.text = "${(pos ?: 0)+1}/${pictures.size}"
            }
            val list = mutableListOf<MultipleFileIm>().apply {
                pictures.forEach {
                    add(it)
                }
            }
            // Keeps the "current/total" counter in sync with the snapped page
            object : PagerSnapHelper(){
                /**
                 * This runs when a fling ends, so the counter shows the computed target page
                 * before the scroll settles.
                 */
                override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                    val snapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                    getTitleView()?.text = "${snapPosition+1}/${pictures.size}"
                    return snapPosition
                }
            }.attachToRecyclerView(mRecyclerView)
            val layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,false)
            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.adapter = CheckBigPicAdapter(this,list)
            // The jump comes after the adapter is set so the index can exist; without it the pager
            // opens on the first item.
            layoutManager?.scrollToPosition(pos?:0)
        }
    }
}
