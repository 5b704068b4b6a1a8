/*
 * Collects a feedback message, an optional contact value and picked photos, then sends them
 * through the presenter. The toolbar's right action checks the text and fills one request object.
 * With no photos it submits at once; otherwise it uploads the photos first, and the upload
 * callback joins their paths into the request before submitting. Picked photos arrive in
 * onActivityResult and are appended to the same list the grid adapter shows. A successful submit
 * posts a refresh event on the bus and closes the screen.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.PicSelectAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.PicSelectBeen
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.mvp.contract.FeedbackContract
import com.eldatro.riskconsult.mvp.presenter.FeedbackPresenterImpl

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseMVPActivity<FeedbackPresenterImpl>(), FeedbackContract.View {

    private val mPresenter by lazy { FeedbackPresenterImpl(this) }

    override fun getPresenter() = mPresenter
    override fun getLayoutId() = R.layout.activity_feedback
    override fun getTitleText() = "用户反馈"
    override fun getRightText() = "提交"

    // Created once and reused for every submit attempt, so fields set by an earlier attempt stay
    // on it unless cleared.
    private val rqParams by lazy { RQFeedBackBeen(1) }
    // The adapter is given this same list, so appending to it and calling notifyDataSetChanged is
    // enough to refresh the grid.
    private val dataList by lazy { arrayListOf<MultipleFileIm>() }
    private val adapter by lazy {
        PicSelectAdapter(mContext = this,
            dataList = dataList,
            onSelectPic = {
                onSelectPic()
            })
    }
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // Prefills the contact field with the stored phone if it is non-empty, else the stored
        // email, else null, which leaves the field blank.
        val pNum = SharedPrefUtil.open("SharedPreferences_yszk").getString("userPhone")
        val userPhone = if (!TextUtils.isEmpty(pNum)){
            SharedPrefUtil.open("SharedPreferences_yszk").getString("userPhone")
        }else{
            val userEmail = SharedPrefUtil.open("SharedPreferences_yszk").getString("userEmail")
            if (!TextUtils.isEmpty(userEmail)){
                SharedPrefUtil.open("SharedPreferences_yszk").getString("userEmail")
            }else{
                null
            }
        }
        edtContract.setText(userPhone)
        // Photos are shown three per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = adapter
    }

    override fun getRightClickListener() = View.OnClickListener {
        // Clears the values left by a previous attempt, so an emptied contact field or a removed
        // photo set does not resend old data.
        rqParams.tel = null
        rqParams.image = null
        val content = contentEdt.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().show("请输入提交内容！")
            return@OnClickListener
        }
        val phone = edtContract.text.toString().trim()
        if (phone.isNotEmpty()){
            rqParams.tel = phone
        }
        // The untrimmed text is stored, so whitespace-only input is rejected above, but leading
        // and trailing spaces are kept in the remark.
        val remarks = contentEdt.text.toString()
        rqParams.remark = remarks
        if (dataList.isEmpty()){
            getPresenter().submitFeedback(rqParams)
        }else{
            // The request code comes back in onUploadSuccess, which does not check it.
            getPresenter().uploadImages(dataList, 9994)
        }
    }

    override fun onFeedbackSuccess() {
        RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_SCORE))
        ToastUtils.getInstance().show("提交成功！")
        finish()
    }

    override fun onUploadSuccess(
        imageBeens: List<UpLoadFielBeen>,
        requestCode: Int
    ) {
        // Joins the uploaded paths with commas. For example, "a.jpg" and "b.jpg" build
        // "a.jpg,b.jpg,", and removeSuffix trims the last comma. An empty list yields "".
        var image = ""
        imageBeens.forEach {
             image = image + it.imgPath +","
        }
        image = image.removeSuffix(",")
        rqParams.image = image
        getPresenter().submitFeedback(rqParams)
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Matches forResult(2) in onSelectPic. Each picked item's compressed path is
                // wrapped and appended after the photos already chosen.
                2 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    selectList.forEach {
                        dataList.add(PicSelectBeen(it.compressPath))
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun onSelectPic() {
        // The subscriber gets true only when all three permissions are granted. On any denial it
        // just logs.
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it) {
                PictureSelector.create(this)
                    .openGallery(1)
                    .maxSelectNum(adapter.maxCount - dataList.size)
                    .isGif(false)
                    .selectionMode(2)
                    .imageSpanCount(3)
                    .isZoomAnim(false)
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .previewEggs(true)
                    .forResult(2)
            } else {
                LogUtils.e("权限获取失败", "FeedbackActivity")
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
