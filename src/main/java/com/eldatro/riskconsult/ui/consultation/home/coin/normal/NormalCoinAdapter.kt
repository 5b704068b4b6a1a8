/*
 * Adapter for a fixed two-card horizontal strip fed by one DiagCoinBeen: a department card at
 * position 0 and a personal card after it. The fragment pushes the admin flag and the data through
 * setAdmin and setData, and each call rebinds every card. The explain icons do not open a dialog
 * here; they pass a title and text to the onExplain callback.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.normal

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.department.DepartmentApplyActivity
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity

class NormalCoinAdapter(
    context: Context,
    dataList: MutableList<Any>,
    private val onExplain: (String, String) -> Unit
) : CommonAdapter<Any>(context, dataList) {
    private var isAdmin: Boolean = false
    private var data: DiagCoinBeen? = null

    /**
     * The count is always 2, whatever dataList holds, so the cards render even before setData is
     * called.
     */
    override fun getItemCount() = 2

    /**
     * The layout id doubles as the view type, so position 0 picks the department layout and every
     * other position picks the personal one.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> R.layout.item_consultation_normal_coin_department
        else -> R.layout.item_consultation_normal_coin_personal
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_consultation_normal_coin_department -> {
                val tvEmpty: TextView = holder.findView(com.obrivex.riskconsult.R.id.tvEmpty)
                val department = data?.departmentDiagCoin
                // With no department coin the card still shows, with a score of 0 and the details
                // link hidden.
                if (department != null) {
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.mTextView).visibility = View.VISIBLE
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvScore).visibility = View.VISIBLE
                    tvEmpty.visibility = View.GONE
                    holder.setText(com.obrivex.riskconsult.R.id.tvScore, "${department.curDiagCoin} 分")
                    val tvDetails: TextView = holder.findView(com.obrivex.riskconsult.R.id.tvDetails)
                    // Only admins get a visible details link that opens DepartmentApplyActivity.
                    // INVISIBLE rather than GONE keeps the link's space, so the card layout does
                    // not shift between the two cases.
                    if (isAdmin) {
                        tvDetails.visibility = View.VISIBLE
                        tvDetails.setOnClickListener { DepartmentApplyActivity.start(context) }
                    } else
                        tvDetails.visibility = View.INVISIBLE
                } else {
                    holder.setText(com.obrivex.riskconsult.R.id.tvScore, "0 分")
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.mTextView).visibility = View.VISIBLE
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvScore).visibility = View.VISIBLE
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvDetails).visibility = View.INVISIBLE
                    tvEmpty.visibility = View.GONE
                }
                // This listener is set in both branches, so the explanation works even when the
                // department data is null.
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivExplain).setOnClickListener {
                    onExplain.invoke("科室积分", "这是您所在医院科室人员共同持有的剩余分数，可用于申请专家远程会诊。\n由科室申请的会诊将会根据会诊专家级别消耗一定分数，分数不够时将不可申请。\n如科室积分耗尽，可与平台客服联系。")
                }
            }
            R.layout.item_consultation_normal_coin_personal -> {
                // When data is null this whole block is skipped. The personal card then keeps its
                // layout defaults and has no click listeners.
                data?.run {
                    holder.setText(com.obrivex.riskconsult.R.id.tvScore, "${userDiagCoin.curDiagCoin} 分")
                    holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvDetails).setOnClickListener {
                        ReviewListActivity.start(context)
                    }
                    holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivExplain).setOnClickListener {
                        onExplain.invoke("个人积分", "这是您个人持有，可用于申请专家远程会诊的剩余分数。\n由您个人申请的会诊将会根据会诊专家级别消耗一定分数，分数不够时将不可申请。\n如需获取个人积分，可与平台客服联系。")
                    }
                }
            }
        }
    }

    /**
     * A null value is accepted; it shows the department card at 0 and leaves the personal card
     * unbound.
     */
    fun setData(data: DiagCoinBeen?) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * This triggers a full rebind, so setting the flag and then the data redraws the strip twice.
     */
    fun setAdmin(admin: Boolean) {
        isAdmin = admin
        notifyDataSetChanged()
    }
}
