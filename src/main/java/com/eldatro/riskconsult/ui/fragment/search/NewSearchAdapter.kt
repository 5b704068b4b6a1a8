/*
 * Renders a mixed list of search results, where each element is one of several search entity
 * types, and sends row taps to a callback for that type. getItemViewType maps each element's
 * runtime class to a layout resource ID and uses that ID as the view type. bindData recomputes the
 * ID for a position, casts the element back to the matching type and fills that layout's views.
 * The element list is held by CommonAdapter and read through getDataList() in both methods. An
 * element of any other type gets item_search_unknown, which bindData leaves as it was inflated.
 */
package com.eldatro.riskconsult.ui.fragment.search

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MechanismTagAdapter
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.fragment.search.entity.CollegeSearchBeen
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
 * Takes one click callback per clickable result type. Each callback receives the exact element
 * bound to the tapped row. The constructor's context and list are passed straight to
 * CommonAdapter, which keeps them.
 */
class NewSearchAdapter(
        context: Context,
        list: MutableList<Any>,
        private val onHeadItemClick: (HeadSearchBeen) -> Unit,
        private val onRiskInformationItemClick: (RiskInformationSearchBeen) -> Unit,
        private val onExpertItemClick: (ExpertSearchBeen) -> Unit,
        private val onMechanismItemClick: (MechanismSearchBeen) -> Unit,
        private val onDataItemClick: (DataSearchBeen) -> Unit,
        private val onVideoItemClick: (VideoSearchBeen) -> Unit,
        private val onLiveItemClick: (LiveSearchBeen) -> Unit,
        private val onCollegeClick: (CollegeSearchBeen) -> Unit
) : CommonAdapter<Any>(context, list) {

    /**
     * The layout ID is the view type, so rows with the same layout share recycled holders.
     * TestSearchBeen and DataSearchBeen both return item_search_data and therefore share one pool.
     * For example, an ExpertSearchBeen at position 3 makes this return item_search_expert for
     * position 3.
     */
    override fun getItemViewType(position: Int): Int =
            when(getDataList()[position]) {
                is HeadSearchBeen -> R.layout.item_search_head
                is RiskInformationSearchBeen -> R.layout.item_search_drug
                is ExpertSearchBeen -> R.layout.item_search_expert
                is MechanismSearchBeen -> R.layout.item_search_mechanism
                is TestSearchBeen -> R.layout.item_search_data
                is VideoSearchBeen -> R.layout.item_search_video
                is LiveSearchBeen -> R.layout.item_search_live
                is DataSearchBeen -> R.layout.item_search_data
                is CollegeSearchBeen -> R.layout.item_search_college
                else -> R.layout.item_search_unknown
            }

    /**
     * Switches on the same layout ID that getItemViewType returns. Each branch then uses a safe
     * cast, so an element that is not the cast type leaves the row's views unbound and adds no new
     * listener.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            R.layout.item_search_college -> {
                // as? yields null instead of throwing, and the let block that follows runs only on
                // a successful cast.
                val been = getDataList()[position] as? CollegeSearchBeen
                been?.let {
                    holder.findView<ImageView>(R.id.ivCover).loadImage(
                            it.icon, false, null, 6)
                    holder.findView<TextView>(R.id.tvCollegeName).text = it.ssTitle
                    holder.setText(R.id.tvHot, it.hotNum.toString())
                    holder.setText(R.id.tvIntroduction, it.introduce)
                    // The listener is replaced on every bind because holders are recycled. It
                    // captures the element at this position, so a tap never reports a row's
                    // earlier content.
                    holder.itemView.setOnClickListener {
                        onCollegeClick.invoke(been)
                    }
                }
            }
            R.layout.item_search_data -> {
                val been = getDataList()[position] as? DataSearchBeen
                been?.let {
                    // INVISIBLE rather than GONE hides the divider but keeps its space, so rows
                    // keep the same height whether or not the divider shows.
                    holder.findView<View>(R.id.line).visibility = if (it.isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.findView<TextView>(R.id.titleTv).text = it.ssTitle
                    holder.findView<TextView>(R.id.introductionTv).text = it.ssIntroduction

                    val tvLable = holder.findView<TextView>(R.id.tvLable)
                    // TextUtils.isEmpty is true for both null and "". The label is then removed
                    // from layout with GONE. The else branch must set VISIBLE again, because a
                    // recycled view may have been hidden by an earlier row.
                    if (TextUtils.isEmpty(it.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = it.displayType
                    }

                    holder.itemView.setOnClickListener {
                        onDataItemClick.invoke(been)
                    }
                }
            }
            // Risk information rows use item_search_drug, which is filled through the same view
            // IDs as the data row above: line, titleTv, introductionTv and tvLable.
            R.layout.item_search_drug -> {
                val been = getDataList()[position] as? RiskInformationSearchBeen
                been?.let {
                    holder.findView<View>(R.id.line).visibility = if (it.isShowDivider) View.VISIBLE else View.INVISIBLE

                    holder.findView<TextView>(R.id.titleTv).text = it.ssTitle
                    holder.findView<TextView>(R.id.introductionTv).text = it.ssIntroduction

                    val tvLable = holder.findView<TextView>(R.id.tvLable)
                    if (TextUtils.isEmpty(it.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = it.displayType
                    }

                    holder.itemView.setOnClickListener {
                        onRiskInformationItemClick.invoke(been)
                    }
                }
            }
            R.layout.item_search_expert -> {
                val been = getDataList()[position] as? ExpertSearchBeen
                been?.let {
                    holder.findView<View>(R.id.line).visibility = if (it.isShowDivider) View.VISIBLE else View.INVISIBLE
                    // The label is shown or hidden before the image and text fields, following the
                    // same empty-check rule as the other rows.
                    val tvLable = holder.findView<TextView>(R.id.tvLable)
                    if (TextUtils.isEmpty(it.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = it.displayType
                    }
                    holder.findView<ImageView>(R.id.ivHead).loadImage(
                            it.headImage, false, null, 6)
                    holder.findView<TextView>(R.id.tvName).text = it.ssName
                    holder.setText(R.id.tvPosition,it.title)
                    holder.setText(R.id.tvHospital,it.hospitalName)
                    holder.itemView.setOnClickListener {
                        onExpertItemClick.invoke(been)
                    }
                }
            }
            R.layout.item_search_head -> {
                val been = getDataList()[position] as? HeadSearchBeen
                been?.let {
                    holder.setText(R.id.contentTv, it.typeName)
                    val msgTv = holder.findView<TextView>(R.id.msgTv)
                    // The header message is optional. With an empty message only the type name
                    // shows, and a later non-empty message restores visibility.
                    if (TextUtils.isEmpty(it.message)) {
                        msgTv.visibility = View.GONE
                    } else {
                        msgTv.visibility = View.VISIBLE
                        msgTv.text = it.message
                    }
                    holder.itemView.setOnClickListener {
                        onHeadItemClick.invoke(been)
                    }
                }
            }
            R.layout.item_search_live -> {
                val been = getDataList()[position] as? LiveSearchBeen
                been?.let {
                    holder.findView<View>(R.id.line).visibility = if (it.isShowDivider) View.VISIBLE else View.INVISIBLE
                    holder.findView<ImageView>(R.id.mShapedImageView).loadImage(
                            it.coverUrl, false, null, 6)

                    holder.findView<TextView>(R.id.tvTitle).text = it.ssTitle
                    val tvStatus = holder.findView<TextView>(R.id.tvStatus)
                    // Gets the status view's background so each state can set its level together
                    // with the text. Setting the level changes the background only if the drawable
                    // responds to levels.
                    val drawable =  tvStatus.background
                    // Only liveStatus 2 takes the first branch. For example, status 2 with asOpen
                    // true sets the first text and level 0, while status 2 with asOpen false sets
                    // level 2. Every other status value falls to else, which branches on asEnrol.
                    when(it.liveStatus) {
                        2 -> {
                            if (it.asOpen) {
                                tvStatus.text = "查看回放"
                                drawable.level = 0
                            } else {
                                drawable.level = 2
                                tvStatus.text = "已结束"
                            }
                        }
                        else -> {
                            // If asEnrol is true, the status view gets level 1 and is disabled.
                            // The else branch re-enables it, so a recycled view does not stay
                            // disabled from an earlier enrolled row.
                            if (it.asEnrol) {
                                tvStatus.text = "已报名"
                                drawable.level = 1
                                tvStatus.isEnabled = false
                            } else {
                                tvStatus.text = "报名"
                                drawable.level = 0
                                tvStatus.isEnabled = true
                            }
                        }
                    }
                    holder.itemView.setOnClickListener {
                        onLiveItemClick.invoke(been)
                    }
                }
            }
            R.layout.item_search_mechanism -> {
                val been = getDataList()[position] as? MechanismSearchBeen
                been?.let {
                    holder.findView<View>(R.id.line).visibility = if (it.isShowDivider) View.VISIBLE else View.INVISIBLE
                    // In this layout displayType goes to tvLables, while tvLable, with no s, shows
                    // the province.
                    val tvLables = holder.findView<TextView>(R.id.tvLables)
                    if (TextUtils.isEmpty(it.displayType)) {
                        tvLables.visibility = View.GONE
                    } else {
                        tvLables.visibility = View.VISIBLE
                        tvLables.text = it.displayType
                    }
                    holder.findView<TextView>(R.id.tvName).text = it.ssName
                    holder.findView<ImageView>(R.id.ivIcon).loadImage(
                            it.icon, false, null, 6)
                    holder.findView<TextView>(R.id.tvLocal).text = it.ssAddress
                    // holder.setText and findView(...).text are both used to fill TextViews here;
                    // the rank goes straight into tvLable2.
                    holder.setText(R.id.tvLable, it.province)
                    holder.findView<TextView>(R.id.tvLable2).text = it.ssRank
                    val mTagFlowLayout = holder.findView<TagFlowLayout>(R.id.mTagFlowLayout)
                    // A new MechanismTagAdapter is built from getAdeptList() on every bind, so
                    // tags from a recycled row are replaced. The context here is the one
                    // CommonAdapter holds, since the constructor parameter is not kept as a
                    // property.
                    mTagFlowLayout.adapter = MechanismTagAdapter(context,it.getAdeptList())
                    holder.itemView.setOnClickListener {
                        onMechanismItemClick.invoke(been)
                    }
                }
            }
            R.layout.item_search_video -> {
                val been = getDataList()[position] as? VideoSearchBeen
                been?.let {
                    // Video rows use the same empty-check label handling as the data, expert and
                    // mechanism rows, plus the same shaped image ID as live rows.
                    holder.findView<View>(R.id.line).visibility = if (it.isShowDivider) View.VISIBLE else View.INVISIBLE
                    val tvLable = holder.findView<TextView>(R.id.tvLable)
                    if (TextUtils.isEmpty(it.displayType)) {
                        tvLable.visibility = View.GONE
                    } else {
                        tvLable.visibility = View.VISIBLE
                        tvLable.text = it.displayType
                    }

                    // The cover loads with the same three trailing arguments used for every image
                    // in this adapter.
                    holder.findView<ImageView>(R.id.mShapedImageView).loadImage(
                            it.coverUrl, false, null, 6)
                    holder.findView<TextView>(R.id.tvTitle).text = it.ssTitle
                    holder.itemView.setOnClickListener {
                        onVideoItemClick.invoke(been)
                    }
                }
            }
        }
    }
}
