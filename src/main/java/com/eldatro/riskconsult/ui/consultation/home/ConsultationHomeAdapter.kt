/*
 * Renders a mixed list on the consultation home screen, where each element's runtime class picks
 * both its row layout and how that row is bound. getItemViewType maps the class to a layout
 * resource id, and bindData switches on that same id, then checks the element's class again before
 * filling the views, so a mismatch leaves the row unbound. Taps on header and expert rows, and on
 * the action button of consultation rows, are handed back through constructor callbacks. A tap on
 * the body of a consultation row opens DetailsActivity directly.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.content.Context
import android.graphics.Color
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationRecordBeen
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.CountInfoBeen
import com.eldatro.riskconsult.ui.consultation.entity.EmptyBeen
import com.eldatro.riskconsult.ui.consultation.entity.HeadBeen
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen
import java.text.SimpleDateFormat

/**
 * onSuggestion receives the bound item together with its adapter position, so the caller can act
 * on that one row and refresh it.
 */
class ConsultationHomeAdapter(
        context: Context,
        dataList: List<Any>,
        private val onHeadClick:(HeadBeen)->Unit,
        private val onExpertClick: (ResExpertBeen) -> Unit,
        private val onSuggestion: (review: ConsultationReviewBeen, index: Int) -> Unit
) : CommonAdapter<Any>(context,dataList) {

    /**
     * Each branch fetches the element again and checks it with is, so the smart cast inside holds.
     * The empty, record and spacer layouts have no branch here and get no binding.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_consulatation_home_head -> {
                dataList[position].let {
                    if(it is HeadBeen) {
                        holder.setText(R.id.tvTitle,it.name)
                        (holder.getView<ImageView>(R.id.ivIcon)).setImageResource(it.iconResId)
                        // The lambda captures this row's HeadBeen. Rebinding a recycled view sets
                        // a new listener, so a tap always reports the item currently shown.
                        holder.itemView.setOnClickListener { _ ->
                            onHeadClick(it)
                        }
                    }
                }
            }

            R.layout.item_consultation_count -> {
                dataList[position].let {
                    // Only the coin numbers carry the orange highlight span, and the surrounding
                    // labels keep the view's default color. For example, curDiagCoin 70 reads
                    // 当前还剩70币 with just the 70 colored.
                    if(it is CountInfoBeen){
                        (holder.getView<TextView>(R.id.tvCurrentCount)).text = SpannableStringBuilder("当前还剩")
                                .append("${it.curDiagCoin}", ForegroundColorSpan(Color.parseColor("#FFA200")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("币")
                        (holder.getView<TextView>(R.id.mTextView)).text = SpannableStringBuilder("已用")
                                .append("${it.costDiagCoin}", ForegroundColorSpan(Color.parseColor("#FFA200")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                .append("币/共").append("${it.maxDiagCoin}", ForegroundColorSpan(Color.parseColor("#FFA200")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                .append("币")
                        (holder.getView<ProgressBar>(R.id.mProgress)).apply {
                            // max is set before progress so that progress is clamped against the
                            // new maximum. With maxDiagCoin 100 and costDiagCoin 30, the bar shows
                            // 30 percent filled.
                            max = it.maxDiagCoin
                            progress = it.costDiagCoin
                        }
                    }
                }
            }

            R.layout.item_consulatation_home_consulatation -> {
                dataList[position].let {
                    if(it is ConsultationReviewBeen){
                        val tvHint2 = holder.getView<TextView>(R.id.tvHint2)
                        val tvHint3 = holder.getView<TextView>(R.id.tvHint3)
                        val tvHint5 = holder.getView<TextView>(R.id.tvHint5)
                        val tvContent2 = holder.getView<TextView>(R.id.tvContent2)
                        val tvContent3 = holder.getView<TextView>(R.id.tvContent3)
                        val tvContent5 = holder.getView<TextView>(R.id.tvContent5)
                        // isExpert sets the viewpoint: an expert sees who applied, and an
                        // applicant sees the expert. Views are recycled, so both branches must set
                        // every label and visibility they touch.
                        if (it.isExpert) {//作为专家，显示申请内容
                            tvHint2.text = "申请单位："
                            tvHint3.text = "申请人："
                            tvHint5.text = "收入积分："
                            tvContent2.text = it.userHospital
                            tvContent3.text = it.userName
                            tvHint3.visibility = View.VISIBLE
                            tvContent3.visibility = View.VISIBLE
                        } else {
                            //作为申请人，显示专家信息
                            tvHint2.text = "会诊专家："
                            tvHint3.text = "会诊意见："
                            tvHint5.text = "消耗积分："
                            tvContent2.text = it.expertName
                            tvContent3.text = it.expSuggest
                            // In applicant mode the third row is hidden entirely, so the
                            // expSuggest text set just above is not displayed.
                            tvHint3.visibility = View.GONE
                            tvContent3.visibility = View.GONE
                        }
                        // The score text comes from the entity's own showScore in both viewpoints,
                        // and only the label before it differs.
                        tvContent5.text = it.showScore()

                        holder.setText(R.id.tvContent1, "会诊标题：${it.applyTitle}")
                        // startTime and endTime are strings parsed as epoch milliseconds, and the
                        // end part drops the date, giving the date and start time, a dash, then
                        // the end time. A non-numeric value throws NumberFormatException during
                        // binding.
                        holder.setText(R.id.tvContent4,
                                "会诊时间：${SimpleDateFormat("yyyy-MM-dd HH:mm").format(it.startTime.toLong())}-${SimpleDateFormat("HH:mm").format(it.endTime.toLong())}")

                        (holder.getView<TextView>(R.id.tvCheck)).apply {
                            // The button disappears once its action is done. Experts lose it when
                            // asSuggest is true, and applicants lose it when asComment is true.
                            if (it.isExpert) {
                                text = "会诊意见"
                                visibility = if (it.asSuggest) View.GONE else View.VISIBLE
                            } else {
                                text = "追踪结果"
                                visibility = if (it.asComment) View.GONE else View.VISIBLE
                            }

                            // Passing position lets the caller locate and refresh this row.
                            setOnClickListener { _ ->
                                onSuggestion(it, position)
                            }
                        }

                        (holder.getView<TextView>(R.id.mTextView)).apply {
                            // Any positive coin marks the consultation as paid (selected state,
                            // 有偿). Zero or a negative value shows 无偿 and clears the selected
                            // state.
                            if(it.coin > 0){
                                isSelected = true
                                text = "有偿"
                            }else{
                                isSelected = false
                                text = "无偿"
                            }
                        }
                        // A tap anywhere else on the row opens details by id without going through
                        // a constructor callback.
                        holder.itemView.setOnClickListener { _ ->
                            DetailsActivity.start(
                                context = context,
                                id = it.id
                            )
                        }
                    }
                }
            }

            R.layout.consulatation_item_expert -> {
                dataList[position].let {
                    if(it is ResExpertBeen){
                        holder.getView<ImageView>(R.id.ivHead).loadImage(it.headPortraitUrl)
                        holder.setText(R.id.tvName,it.expertName)
                        holder.setText(R.id.tvPosition,it.department)
                        holder.setText(R.id.tvHospital,it.hospitalName)
                        holder.setText(R.id.tvPrice,"${it.diagnoseCost}分/次")
                        holder.setText(R.id.tvCount,"已会诊${it.diagnoseTimes}次")
                        (holder.getView<RecyclerView>(R.id.rcvLabel)).apply {
                            // A fresh FlexboxLayoutManager and ExpertLabelAdapter are attached on
                            // every bind, so the nested label list always shows this expert's
                            // typeList rather than a recycled row's labels. Labels flow left to
                            // right and wrap onto new lines.
                            val flexboxLayoutManager = FlexboxLayoutManager(this@ConsultationHomeAdapter.context)
                            flexboxLayoutManager.flexWrap = FlexWrap.WRAP//按正常方向换行
                            flexboxLayoutManager.flexDirection = FlexDirection.ROW
                            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START//主轴为水平方向，左对齐
                            layoutManager = flexboxLayoutManager
                            adapter = ExpertLabelAdapter(
                                    context = this@ConsultationHomeAdapter.context,
                                    list = it.typeList
                            )
                        }
                        holder.itemView.setOnClickListener { _ ->
                            onExpertClick(it)
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Class checks run in order and the first match wins. Anything unmatched falls through to
        // the spacer layout; for example, a String element gets item_consulatation_home_space.
        return when(dataList[position]){
            is ResExpertBeen -> R.layout.consulatation_item_expert
            is ConsultationReviewBeen -> R.layout.item_consulatation_home_consulatation
            is HeadBeen -> R.layout.item_consulatation_home_head
            is EmptyBeen -> R.layout.item_consulatation_empty
            is CountInfoBeen -> R.layout.item_consultation_count
            is ConsultationRecordBeen -> R.layout.item_consulatation_home_record
            else -> R.layout.item_consulatation_home_space
        }
    }
}
