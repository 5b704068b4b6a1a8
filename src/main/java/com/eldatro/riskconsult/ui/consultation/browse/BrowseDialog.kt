/*
 * Builds its whole view in code: a horizontal RecyclerView that snaps one page at a time, with a
 * counter laid over it. show copies the list and the start index into fields, and onCreateView
 * scrolls to that index. Both the snap helper and an idle scroll listener write currentIndex back
 * and refresh the counter. Each page is an image view or a video view, chosen by view type and
 * filled from the message's msg. Video playback stops when its page is recycled. The data lives
 * only in fields, so none of it survives recreation.
 */
package com.eldatro.riskconsult.ui.consultation.browse

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen

/**
 * Full-screen browser for the pictures (tp "1") and videos (tp "3") of a consultation chat
 * (ChatImController). Pages swipe sideways; a video page plays on tap; a tap on a picture closes.
 * The counter reads "index/total".
 */
class BrowseDialog : DialogFragment() {

    /**
     * Only show fills this list. The adapter reads it directly and is never notified of changes.
     */
    private val dataList = mutableListOf<ChatMessageBeen>()
    private var currentIndex = 0
    private var tvIndicator: TextView? = null

    /** Opens at currentIndex (an index out of range opens at the first page). The list is copied. */
    fun show(manager: FragmentManager, list: List<ChatMessageBeen>, currentIndex: Int) {
        dataList.clear()
        dataList.addAll(list)
        // The index is checked against the given list, e.g. index 5 in a list of 3 opens at 0.
        this.currentIndex = if (currentIndex in list.indices) currentIndex else 0
        super.show(manager, BrowseDialog::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen black theme without a title bar, set in onCreate before the dialog is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // After recreation the list is empty because only show fills it, so the dialog closes
        // instead of showing a blank pager.
        if (savedInstanceState != null && dataList.isEmpty()) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
        val pager = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = PageAdapter()
        }
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // On a fling the snap target is known before the scroll ends, so the counter updates at
        // once. Positions outside the list, such as RecyclerView.NO_POSITION, are ignored.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if (position in dataList.indices) {
                    currentIndex = position
                    updateIndicator()
                }
                return position
            }
        }.attachToRecyclerView(pager)
        // A slow drag settles without a fling, so the index is also read from the fully visible
        // page once scrolling stops. While no page is fully on screen the lookup gives NO_POSITION
        // and nothing changes.
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (position in dataList.indices) {
                    currentIndex = position
                    updateIndicator()
                }
            }
        })
        tvIndicator = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 16f
        }
        root.addView(tvIndicator, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ).apply { topMargin = 48 })
        // Scrolls before the first layout, so the start page appears without animation and the
        // counter matches it.
        pager.scrollToPosition(currentIndex)
        updateIndicator()
        return root
    }

    @SuppressLint("SetTextI18n")
    private fun updateIndicator() {
        // Shows the 1-based position over the total, e.g. currentIndex 2 of 5 items gives "3/5".
        // An empty list clears the text.
        tvIndicator?.text = if (dataList.isEmpty()) "" else "${currentIndex + 1}/${dataList.size}"
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = dataList.size

        /**
         * Only tp "3" gets a video view. Every other tp is shown as a picture.
         */
        override fun getItemViewType(position: Int): Int = if (dataList[position].tp == "3") 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each page fills the pager, so PagerSnapHelper moves exactly one page per swipe.
            val page = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            val content: View = if (viewType == 1) VideoView(parent.context) else ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            page.addView(content, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
            ))
            // No holder subclass is needed, because onBindViewHolder finds the content as the
            // page's first child.
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dataList[position]
            when (val content = (holder.itemView as ViewGroup).getChildAt(0)) {
                is VideoView -> {
                    // msg is parsed as a URI for video and passed to Glide as it is for pictures.
                    content.setVideoURI(Uri.parse(item.msg))
                    content.setMediaController(MediaController(content.context).also { it.setAnchorView(content) })
                    // A tap toggles play and pause. The attached MediaController offers the usual
                    // controls as well.
                    content.setOnClickListener { if (content.isPlaying) content.pause() else content.start() }
                }
                is ImageView -> {
                    // Whole picture on screen (fitCenter), not cropped.
                    Glide.with(content).load(item.msg).into(content)
                    // A tap on a picture closes the whole browser, even if the host's state has
                    // already been saved.
                    content.setOnClickListener { dismissAllowingStateLoss() }
                }
            }
        }

        /**
         * Stops a video whose page is recycled, so it does not keep playing off screen.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            ((holder.itemView as ViewGroup).getChildAt(0) as? VideoView)?.stopPlayback()
        }
    }
}
