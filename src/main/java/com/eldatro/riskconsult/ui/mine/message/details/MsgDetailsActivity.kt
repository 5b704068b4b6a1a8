/*
 * Shows one feedback message fetched by id. initData shows a loading state and asks the presenter
 * to load the message, and the presenter calls showMsgDetails back with the result. That callback
 * fills the title, the handling note and the status badge. It then refreshes a three-column grid
 * of image strings, and tapping an image opens a full-size viewer at that position.
 */
package com.eldatro.riskconsult.ui.mine.message.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgDetailsBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

import kotlinx.android.synthetic.main.activity_msg_details.*

class MsgDetailsActivity : BaseMVPActivity<MsgDetailsPresenterImpl>()
        , MsgDetailsContract.View {

    override fun getPresenter() = presenter
    // JvmName renames the property getter so it does not clash with the getPresenter() override
    // above.
    @get:JvmName("lazyPresenter") private val presenter: MsgDetailsPresenterImpl by lazy { MsgDetailsPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.activity_msg_details

    override fun getTitleText(): CharSequence? = "详情信息"

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun showMsgDetails(result: MsgDetailsBeen) {
        // An empty or null handleResult hides the remark row, but its text is still assigned
        // below.
        if (TextUtils.isEmpty(result.handleResult))
            linearRemark.visibility = View.GONE
        else linearRemark.visibility = View.VISIBLE

        tvMsgTitle.text = result.remark
        tvRemark.text = result.handleResult

        val background = tvStatus.background
        // Any status other than 2 counts as unfinished, so status 0 or 1 sets background level 1
        // with the first label, and only 2 sets level 2.
        tvStatus.text = if(result.status != 2){
            background.level = 1
            "处理中"
        } else {
            background.level = 2
            "已处理"
        }

        dataList.clear()
        if(!TextUtils.isEmpty(result.image))
            // image is comma-separated, so "a.jpg,b.jpg" gives two grid cells, and an empty value
            // leaves the grid empty after the clear.
            dataList.addAll(result.image.split(","))
        adapter.notifyDataSetChanged()
        hideLoading()
    }

    private val checkBigPicture by lazy { CheckBigPictureDialog() }

    private val dataList : MutableList<String> by lazy { mutableListOf<String>() }
    private val adapter : PicAdapter by lazy {
        PicAdapter(this, dataList) { list, position ->
            checkBigPicture.show(supportFragmentManager, list, position)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        val msgId = intent.getStringExtra("msgId")
        showLoading()
        presenter.loadDetails(msgId)

        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = adapter
    }

    companion object {
        fun start(context: Context, id : String) {
            val intent = Intent(context.applicationContext, MsgDetailsActivity::class.java)
            intent.putExtra("msgId", id)
            context.startActivity(intent)
        }
    }
}
