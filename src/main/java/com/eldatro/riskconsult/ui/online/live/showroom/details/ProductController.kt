/*
 * Drives a slide-up panel of product images for the showroom details screen. It keeps a list of
 * image URLs and hands it to a RoomProductAdapter in the activity's recycler view. Tapping a row
 * opens a full-screen picture dialog. The constructor reads the activity's views, so it must be
 * built after they exist. setData appends comma-separated URLs, show slides the panel up only when
 * the list has entries, and hide slides it back down.
 */
package com.eldatro.riskconsult.ui.online.live.showroom.details

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

import kotlinx.android.synthetic.main.activity_live_showroom_details.*

class ProductController(private val mActivity: ShowroomDetailsActivity) {
    // The adapter holds this same list, so appending here and calling notifyDataSetChanged makes
    // rows appear. Nothing clears it, so each setData call adds to earlier entries.
    val dataList by lazy { mutableListOf<String>() }
    private val adapter:RoomProductAdapter

    init {
        // 占位View高度设为状态栏高度
        val statusBarId = mActivity.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // getIdentifier returns 0 when the resource is not found, so the placeholder falls back to
        // zero height.
        val v = if(statusBarId > 0)
            mActivity.resources.getDimensionPixelSize(statusBarId) else 0
        mActivity.mView.layoutParams = mActivity.mView.layoutParams.apply { height = v }

        mActivity.tvHide.setOnClickListener { hide() }

        adapter = RoomProductAdapter(mActivity, dataList) { position ->
            checkPicture(position)
        }
        mActivity.rcvProduct.adapter = adapter
    }

    // Wraps every URL as a remote item with no resource id, so the dialog can page through the
    // whole list starting at the tapped position.
    fun checkPicture(position: Int) {
        val list = mutableListOf<MultipleFileIm>()
        dataList.forEach { data ->
            list.add(object: MultipleFileIm {
                override fun resId() = 0

                override fun isLocal() = false

                override fun getMultiplePath() = data
            })
        }
        CheckBigPictureDialog().show(mActivity.supportFragmentManager, list, position)
    }

    fun hide() {
        mActivity.clProduct.visibility = View.GONE
        // Moves from 0 to 1 of the panel's own height on Y, sliding it down out of view over 300
        // ms.
        mActivity.clProduct.animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,1f).apply {
            duration = 300
        }
    }

    fun setData(data: String){
        // Returns early so an empty string adds no entry; for example, "a.jpg,b.jpg" adds two
        // entries.
        if(data.isEmpty()) return
        data.split(",").forEach {d ->
            dataList.add(d)
        }
        adapter.notifyDataSetChanged()
    }

    fun show(){
        if (dataList.isEmpty())
            // `also { return }` leaves show right after the toast, so an empty list never opens
            // the panel.
            ToastUtils.getInstance().show("当前展厅暂无产品图片展示，如需详细了解请点击‘业务联系’联系商家~").also { return }
        mActivity.clProduct.visibility = View.VISIBLE
        // The reverse of hide: the panel starts one own-height below and slides up to its resting
        // place.
        mActivity.clProduct.animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,1f,
            Animation.RELATIVE_TO_SELF,0f).apply {
            duration = 300
        }
    }
}
