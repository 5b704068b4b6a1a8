/*
 * Shows three horizontal cards of diagnosis coin totals from one DiagCoinBeen: department points,
 * expert income and personal points. Each position maps to its own layout, and bindData picks the
 * card by that layout id. setData and setAdmin each store their value and rebind all cards, so the
 * host can call them in either order. Explain icons pass a title and text to the onExplain
 * callback, and details links start other screens.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.expert

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.department.DepartmentApplyActivity
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen
import com.eldatro.riskconsult.ui.consultation.history.ConsultationHistoryActivity
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity

class ExpertCoinAdapter(
    context: Context,
    dataList: MutableList<Any>,
    private val onExplain:(String,String)->Unit
):CommonAdapter<Any>(context,dataList) {
    /**
     * Null until setData is called; while it is null, every card keeps its layout but binds no
     * text or listeners.
     */
    @JvmField
    var data: DiagCoinBeen? = null
    @JvmField
    var isAdmin:Boolean=false
    /**
     * Stores the admin flag and rebinds, so the department details link shows or hides at once.
     */
    fun setAdmin(admin:Boolean){
        isAdmin=admin
        notifyDataSetChanged()
    }

    /**
     * Always three cards, whatever list was passed to the superclass.
     */
    override fun getItemCount(): Int = 3
    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_consultation_expert_coin_department -> {
                data?.apply {
                    val group = holder.getView<Group>(com.obrivex.riskconsult.R.id.mGroup)
                    val tvEmpty = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvEmpty)
                    // With no department coin, the card still shows the group, with 0 分, instead
                    // of the empty text.
                    if (departmentDiagCoin!=null) {
                        group.visibility = View.VISIBLE
                        tvEmpty.visibility = View.GONE
                        holder.setText(
                            R.id.tvDepartmentScore,
                            "${departmentDiagCoin!!.curDiagCoin} 分"
                        )
                        val tvDepartmentDetails = holder.getView<TextView>(R.id.tvDepartmentDetails)
                        // The details link appears only for admins; setting visibility in both
                        // branches lets a rebind after setAdmin hide it again.
                        if (isAdmin) {
                            tvDepartmentDetails.visibility = View.VISIBLE
                            tvDepartmentDetails.setOnClickListener {
                                DepartmentApplyActivity.start(context)
                            }
                        }else{
                            tvDepartmentDetails.visibility = View.GONE
                        }
                    } else {
                        holder.setText(
                            R.id.tvDepartmentScore,
                            "0 分"
                        )
                        group.visibility = View.VISIBLE
                        tvEmpty.visibility = View.GONE
                    }
                    // The explain icon is wired whether or not department coin exists.
                    holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivExplain)
                        .setOnClickListener {
                            onExplain("科室积分","这是您所在医院科室人员共同持有的剩余分数，可用于申请专家远程会诊。\n" +
                                    "由科室申请的会诊将会根据会诊专家级别消耗一定分数，分数不够时将不可申请。\n" +
                                    "如科室积分耗尽，可与平台客服联系。")
                        }
                }
            }
            R.layout.item_consultation_expert_coin_income -> {
                data?.apply {
                    // Binds this month's income and the total income from expertDiagCoin, and the
                    // details link opens the history screen.
                    holder.setText(com.obrivex.riskconsult.R.id.tvMoth,"${expertDiagCoin.curMonthIncome}分")
                    holder.setText(com.obrivex.riskconsult.R.id.tvAll,"${expertDiagCoin.diagIncome}分")
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvDetails)
                        .setOnClickListener {
                            ConsultationHistoryActivity.start(context)
                        }
                }
            }
            R.layout.item_consultation_expert_coin_personal -> {
                data?.apply {
                    holder.setText(
                        R.id.tvPersonalScore,
                        "${userDiagCoin.curDiagCoin} 分"
                    )

                    holder.getView<TextView>(R.id.tvPersonalDetails)
                        .setOnClickListener {
                            ReviewListActivity.start(context)
                        }
                    holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivExplain)
                        .setOnClickListener {
                            onExplain("个人积分","这是您个人持有，可用于申请专家远程会诊的剩余分数。\n" +
                                    "由您个人申请的会诊将会根据会诊专家级别消耗一定分数，分数不够时将不可申请。\n" +
                                    "如需获取个人积分，可与平台客服联系。")
                        }
                }
            }
        }
    }

    /**
     * Position 0 is the department card, 1 is the income card, and any other position, here only
     * 2, is the personal card.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0->R.layout.item_consultation_expert_coin_department
            1->R.layout.item_consultation_expert_coin_income
            else->R.layout.item_consultation_expert_coin_personal
        }
    }

    /**
     * Replaces the bound data, possibly with null, and redraws all three cards.
     */
    fun setData(data: DiagCoinBeen?) {
        this.data = data
        notifyDataSetChanged()
    }
}
