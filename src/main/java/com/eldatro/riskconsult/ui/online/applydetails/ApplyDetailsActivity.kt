/*
 * Shows one application's details and its annex files. start passes the application id as the "id"
 * extra. initView reads it, attaches the adapter and asks the presenter to load; the presenter
 * then calls showApplyDetails, which fills the text fields and refills the shared annex list in
 * place. Tapping an annex opens it in CheckFileActivity.
 */
package com.eldatro.riskconsult.ui.online.applydetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import com.eldatro.riskconsult.ui.online.entity.ApplyDetailsBeen
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity

import kotlinx.android.synthetic.main.activity_apply_details.*

import java.text.SimpleDateFormat

//申请详情
class ApplyDetailsActivity : BaseMVPActivity<ApplyDetailsPresenterImpl>(),
    ApplyDetailsContract.View {

    companion object {
        fun start(context: Context, id :String){
            Intent(context.applicationContext, ApplyDetailsActivity::class.java).run {
                putExtra("id", id)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_apply_details
    override fun getTitleText(): CharSequence? = "申请详情"
    override fun onRetry() {
    }

    private val mPresenter by lazy {
        ApplyDetailsPresenterImpl(this)
    }

    override fun getPresenter(): ApplyDetailsPresenterImpl = mPresenter
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // start supplies this extra; if it is absent, the !! throws before anything loads.
        applyId = intent.getStringExtra("id")!!

        // Reading adapter here creates it bound to dataList, the same list showApplyDetails later
        // refills.
        mRecyclerView.adapter = adapter
        getPresenter().loadDetails(applyId)
    }

    lateinit var applyId : String
    private val dataList by lazy {
        mutableListOf<ApplyDetailsBeen.AnnexBeen>()
    }
    private val adapter : ApplyDetailAdapter by lazy {
        // Annex files are opened as remote files through their URL: pictures (.png, .jpg, .jpeg)
        // in the picture viewer, documents in the office viewer.
        ApplyDetailAdapter(this, dataList){
            // The regex is case-sensitive and must match the whole URL: "a/b.jpeg" opens as a
            // picture, while "a/b.JPG" or "a/b.pdf" opens as an office file.
            CheckFileActivity.start(this, LocalFileIm(it.fileUrl, isOfficeFile = !Regex(".*\\.(png|jpe?g)").matches(it.fileUrl), localFile = false))
        }
    }

    override fun showApplyDetails(data: ApplyDetailsBeen) {
        // A liveType of 0 gets the first label; any other value gets the second.
        tvType.text = if (data.liveType == 0) "直播" else "会议"
        edtLiveTitle.text = data.title
        // startTime is parsed as epoch milliseconds and shown in the device's time zone, so a
        // non-numeric value throws NumberFormatException.
        tvTime.text = SimpleDateFormat("yyyy.MM.dd").format(data.startTime.toLong())
        tvContact.text = data.tel
        edtIntroduction.text = data.introduce

        // isEmpty is true for both null and "", and either hides the remark row.
        if(TextUtils.isEmpty(data.remark)){
            linearRemark.visibility = View.GONE
        } else {
            linearRemark.visibility = View.VISIBLE
            tvRemark.text = data.remark
        }

        // Clearing before adding makes a reload replace the rows instead of appending duplicates.
        dataList.run {
            clear()
            addAll(data.annexList)
        }
        adapter.notifyDataSetChanged()
    }
}
