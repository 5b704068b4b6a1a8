/*
 * Binds a mixed list of search results to rows, choosing each row's layout from the runtime class
 * of its item. getItemViewType maps each item class to a layout resource id. bindData switches on
 * that same id, casts the item back to its class and fills that layout's views. Row taps, and taps
 * on the ivAdd icon in the three rows that have one, go out through the lambdas passed to the
 * constructor, so the caller decides what happens next. Several steps repeat across branches: an
 * optional label is hidden when its text is empty, and the divider is made invisible when
 * isShowDivider is false.
 */
package com.eldatro.riskconsult.ui.consultation.search

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.adapter.MechanismTagAdapter
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.fragment.search.entity.DataParentListener
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.HeadSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.TestSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Keeps no state of its own beyond the five callbacks. The list and context go to CommonAdapter,
 * and dataList and context are plain constructor parameters rather than properties, so the methods
 * below read them from the superclass.
 */
class ContentAdapter(
    context: Context,
    dataList: List<Any>,
    val onHeadItemClick: (HeadSearchBeen) -> Unit,
    val onRiskInformationItemClick: (RiskInformationSearchBeen) -> Unit,
    val onDataItemClick: (DataSearchBeen) -> Unit,
    val onVideoItemClick: (VideoSearchBeen) -> Unit,
    val onSelectItem: (DataParentListener, View) -> Unit
) : CommonAdapter<Any>(context,dataList){

    /**
     * Returns a layout resource id as the view type, so each distinct layout is its own type and
     * bindData can switch on the value directly. Branches are tried top to bottom and the first
     * matching class wins; any other item falls to item_search_unknown. TestSearchBeen and
     * DataSearchBeen return the same layout id, so they share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when(dataList[position]){
            is HeadSearchBeen -> R.layout.item_search_head
            is RiskInformationSearchBeen -> R.layout.consultation_item_search_drug
            is ExpertSearchBeen -> R.layout.item_search_expert
            is MechanismSearchBeen -> R.layout.item_search_mechanism
            is TestSearchBeen -> R.layout.consultation_item_search_data
            is VideoSearchBeen -> R.layout.consultation_item_search_video
            is LiveSearchBeen -> R.layout.item_search_live
            is DataSearchBeen -> R.layout.consultation_item_search_data

            else -> R.layout.item_search_unknown
        }
    }

    /**
     * Recomputes the view type for the position and runs the matching branch. Each branch uses a
     * safe cast, so if the item is not that branch's class the whole block is skipped and nothing
     * on the row is set.
     */
    override fun bindData(holder: ViewHolder, position: Int) {

        when(getItemViewType(position)){
            // Nothing is bound for an unknown item.
            R.layout.item_search_unknown -> {

            }
            R.layout.item_search_head -> {
                (dataList[position] as? HeadSearchBeen)?.run {
                    holder.setText(R.id.contentTv,typeName)
                    holder.getView<TextView>(R.id.msgTv).run {
                        // Both visibility states are set, not only GONE, because a reused row may
                        // have been hidden by an earlier item that had no message.
                        if(TextUtils.isEmpty(message)) {
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                            text = message
                        }
                    }
                    // Inside run, this is the HeadSearchBeen, so the callback receives the bound
                    // item rather than the adapter.
                    holder.itemView.setOnClickListener { onHeadItemClick.invoke(this) }
                }
            }
            R.layout.item_search_mechanism -> {
                (dataList[position] as? MechanismSearchBeen)?.run {
                    // INVISIBLE rather than GONE keeps the divider's space in the layout when the
                    // line is not shown.
                    holder.getView<View>(R.id.line).visibility = if(isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.getView<TextView>(R.id.tvLables).run {
                        if(TextUtils.isEmpty(displayType)) {
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                            text = displayType
                        }
                    }
                    holder.getView<TextView>(R.id.tvName).text = ssName
                    holder.getView<ImageView>(R.id.ivIcon)
                            .loadImage(icon)
                    holder.getView<TextView>(R.id.tvLocal).text = ssAddress
                    holder.setText(R.id.tvLable,province)
                    holder.getView<TextView>(R.id.tvLable2).text = ssRank
                    holder.getView<TagFlowLayout>(R.id.mTagFlowLayout).run {
                        adapter = MechanismTagAdapter(this@ContentAdapter.context,getAdeptList())
                    }
                }
            }
            R.layout.item_search_expert -> {
                (dataList[position] as? ExpertSearchBeen)?.run {
                    holder.getView<View>(R.id.line).visibility = if(isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.getView<TextView>(R.id.tvLable).run {
                        if(TextUtils.isEmpty(displayType)) {
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                            text = displayType
                        }
                    }
                    holder.getView<ImageView>(R.id.ivHead)
                            .loadImage(headImage)
                    holder.getView<TextView>(R.id.tvName).text = ssName
                    holder.setText(R.id.tvPosition,title)
                    holder.setText(R.id.tvHospital,hospitalName)
                }
            }
            R.layout.item_search_live -> {
                (dataList[position] as? LiveSearchBeen)?.run {
                    holder.getView<View>(R.id.line).visibility = if(isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.getView<ImageView>(R.id.mShapedImageView)
                            .loadImage(coverUrl)
                    holder.getView<TextView>(R.id.tvTitle).text = ssTitle
                    holder.getView<TextView>(R.id.tvStatus).run {
                        // A liveStatus of 2 takes the replay-or-ended pair of states; every other
                        // value takes the enrol pair. background.level selects which state the
                        // level-aware background drawable shows, and levels 0, 1 and 2 are shared
                        // between the two pairs.
                        if(liveStatus == 2){
                            if(asOpen){
                                text = "查看回放"
                                background.level = 0
                            }else{
                                background.level = 2
                                text = "已结束"
                            }
                        }else{
                            if(asEnrol) {
                                text = "已报名"
                                background.level = 1
                                // The enrolled state disables the status view and the not-enrolled
                                // state enables it again, so these two states undo each other when
                                // a row is reused.
                                isEnabled = false
                            }else{
                                text = "报名"
                                background.level = 0
                                isEnabled = true
                            }
                        }
                    }
                }
            }
            R.layout.consultation_item_search_drug -> {
                (dataList[position] as? RiskInformationSearchBeen)?.run {
                    holder.getView<View>(R.id.line).visibility = if(isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.getView<TextView>(R.id.titleTv).text = ssTitle
                    holder.getView<TextView>(R.id.introductionTv).text = ssIntroduction
                    holder.getView<TextView>(R.id.tvLable).run {
                        if(TextUtils.isEmpty(displayType)) {
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                            text = displayType
                        }
                    }
                    // The row tap and the ivAdd tap go to different callbacks. The ivAdd listener
                    // passes the item as a DataParentListener together with the tapped view, so
                    // the caller also knows which view was touched.
                    holder.itemView.setOnClickListener { onRiskInformationItemClick.invoke(this) }
                    holder.getView<ImageView>(R.id.ivAdd).setOnClickListener {
                        onSelectItem.invoke(this,it)
                    }
                }
            }
            R.layout.consultation_item_search_data -> {
                (dataList[position] as? DataSearchBeen)?.run {
                    holder.getView<View>(R.id.line).visibility = if(isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.getView<TextView>(R.id.titleTv).text = ssTitle
                    holder.getView<TextView>(R.id.introductionTv).text = ssIntroduction
                    holder.getView<TextView>(R.id.tvLable).run {
                        if(TextUtils.isEmpty(displayType)) {
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                            text = displayType
                        }
                    }
                    // Follows the same two-callback pattern as the consultation_item_search_drug
                    // row, except that the row tap goes to onDataItemClick.
                    holder.itemView.setOnClickListener { onDataItemClick.invoke(this) }
                    holder.getView<ImageView>(R.id.ivAdd).setOnClickListener {
                        onSelectItem.invoke(this,it)
                    }
                }
            }
            R.layout.consultation_item_search_video -> {
                (dataList[position] as? VideoSearchBeen)?.run {
                    holder.getView<View>(R.id.line).visibility = if(isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.getView<TextView>(R.id.tvLable).run {
                        if(TextUtils.isEmpty(displayType)) {
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                            text = displayType
                        }
                    }
                    holder.getView<TextView>(R.id.tvTitle).text = ssTitle
                    // Unlike the other rows, this one sets the label before the title, but the
                    // outcome is the same: the row tap goes to onVideoItemClick and ivAdd goes to
                    // onSelectItem.
                    holder.itemView.setOnClickListener {
                        onVideoItemClick.invoke(this)
                    }
                    holder.getView<ImageView>(R.id.ivAdd).setOnClickListener {
                        onSelectItem.invoke(this,it)
                    }
                }
            }
        }
    }
}
