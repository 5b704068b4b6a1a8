/*
 * Shows the tracking history for one shipment, identified by the order number and phone number
 * passed in the launch intent. initView reads both extras, wires the copy button and the list,
 * then asks the presenter to load. The presenter calls back showLogistics with the fetched entity.
 * showLogistics fills the carrier header and swaps the contents of dataList, the same list the
 * adapter was built on, so notifying the adapter is enough to redraw.
 */
package com.eldatro.riskconsult.ui.score.mall.logistics

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.LogisticsInfoBeen
import kotlinx.android.synthetic.main.activity_logistics_details.*

class LogisticsDetailsActivity: BaseMVPActivity<LogisticsDetailsPresenterImpl>(), LogisticsDetailsContract.View{
    override fun getTitleText(): CharSequence? = "物流信息"

    override fun getLayoutId(): Int = R.layout.activity_logistics_details

    override fun getPresenter(): LogisticsDetailsPresenterImpl = mPresenter

    private val mPresenter by lazy { LogisticsDetailsPresenterImpl(this) }

    // Shared by reference with the adapter, so it must be changed in place rather than reassigned.
    val dataList: MutableList<LogisticsInfoBeen.Result.Logistics> by lazy { mutableListOf<LogisticsInfoBeen.Result.Logistics>() }
    private val adapter: LogisticsAdapter by lazy { LogisticsAdapter(this,dataList) }

    override fun initListener() {
    }

    lateinit var eId : String
    lateinit var tel : String

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // These keys match the ones that start writes.
        eId = intent.getStringExtra("order")
        tel = intent.getStringExtra("tel")
        // Copies the order number, not the phone number, to the clipboard.
        ivCopy.setOnClickListener {
            val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            //创建ClipData对象
            val clipData = ClipData.newPlainText("text", eId)
            //添加ClipData对象到剪切板中
            clipboard.setPrimaryClip(clipData)
            ToastUtils.getInstance().show("已复制！")
        }
        // The adapter is attached before loading, so the later callback only has to refill
        // dataList.
        mRecyclerView.adapter = adapter
        LogUtils.e("eId->$eId,tel->$tel", "LogisticsDetailsActivity")
        getPresenter().loadLogistics(eId,tel)
    }

    @SuppressLint("SetTextI18n")
    override fun showLogistics(result: LogisticsInfoBeen) {
        with(result.result){
            ivLogo.loadImage(logo)
            tvName.text = typename
            tvOrder.text = "$typename $number"
        }
        // Clearing first makes each result replace the earlier rows instead of adding to them.
        dataList.clear()
        dataList.addAll(result.result.list)
        adapter.notifyDataSetChanged()
    }

    companion object{
        fun start(context: Context, order: String, tel: String){
            val intent = Intent(context.applicationContext,LogisticsDetailsActivity::class.java)
            intent.putExtra("order",order)
            intent.putExtra("tel",tel)
            context.startActivity(intent)
        }
    }
}
