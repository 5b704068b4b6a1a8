/*
 * Shows banners in a centered dialog as a horizontal list that swipes one page at a time, and
 * clicked items are opened through BannerHelper. Banners go into one shared list that the lazily
 * built adapter reads, so callers may add them before or after showing. When the fragment is
 * destroyed, by the close button or in any other way, the onDismiss callback runs.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.BannerHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.HomeADAdapter
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.decoration.LinePagerIndicatorDecoration
import com.eldatro.riskconsult.entity.commont.BannerBeen
import kotlinx.android.synthetic.main.dialog_meet_professor.view.*

/**
 * 遇见专家弹窗，横向分页展示 Banner
 */
class MeetProfessorDialog(
    val onDismiss: () -> Unit
) : BaseCenterDialog() {
    // Built on first use with the same dataList instance, so banners added before showing are
    // already there once initView attaches it.
    private val adapter by lazy {
        HomeADAdapter(getDialogContext(), dataList){ BannerHelper.handleBannerClick(getDialogContext(), it) }
    }

    private val dataList by lazy { mutableListOf<BannerBeen>() }

    override fun getLayout() = R.layout.dialog_meet_professor

    override fun isCanceledOnTouchOutside() = false

    override fun getWidthRatio() = 0.8f

    override fun initView(view: View) {
        view.mRecyclerView.layoutManager = LinearLayoutManager(getDialogContext(),
            RecyclerView.HORIZONTAL, false)
        // Makes each fling settle on a single banner.
        PagerSnapHelper().attachToRecyclerView(view.mRecyclerView)
        view.mRecyclerView.adapter = adapter
        view.mRecyclerView.addItemDecoration(LinePagerIndicatorDecoration())

        view.ivClose.setOnClickListener {
            dismissThis(isResumed)
        }
    }

    fun addBanner(newData: BannerBeen) {
        // Only a showing dialog has an attached list to refresh; before that, the banner is just
        // stored.
        if(dialog?.isShowing == true){
            dataList.add(newData)
            adapter.notifyDataSetChanged()
            return
        }
        dataList.add(newData)
    }

    fun addBanners(newData: List<BannerBeen>) {
        if(dialog?.isShowing == true){
            dataList.addAll(newData)
            adapter.notifyDataSetChanged()
            return
        }
        dataList.addAll(newData)
    }

    override fun initData(bundle: Bundle) {}

    override fun onDestroy() {
        super.onDestroy()
        onDismiss.invoke()
    }
}
