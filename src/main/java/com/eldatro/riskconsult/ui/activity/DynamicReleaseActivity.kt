/*
 * Gathers text and picked images for a new post or, when an expertId extra is present, for an
 * expert consultation, and passes them to the presenter. The bottom button, shown only without an
 * expertId, and the title-bar right action run the same flow. Each copies the text into the shared
 * request object, then either publishes at once or uploads the picked images first. Picking goes
 * through a permission request, the picture selector and onActivityResult, which appends to the
 * list the grid adapter shows. After upload the joined paths go into the request before
 * publishing, and a successful release posts an RxBus event and closes the screen.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.annotation.SuppressLint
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
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.PicSelectAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RqDynamicBeen
import com.eldatro.riskconsult.mvp.contract.DynamicReleaseContract
import com.eldatro.riskconsult.mvp.presenter.DynamicReleasePresenterImpl
import kotlinx.android.synthetic.main.activity_dynamic_release.*

/**
 * des:发布动态
 */
class DynamicReleaseActivity : BaseMVPActivity<DynamicReleasePresenterImpl>(), DynamicReleaseContract.View {

    companion object {
        /**
         * @param expertId 专家咨询，需要专家的id
         */
        fun start(mContext: Context, expertId: String? = null) {
            // A null expertId is still put as an extra, so getStringExtra later returns null and
            // the screen runs in post mode.
            mContext.startActivity(Intent(mContext.applicationContext, DynamicReleaseActivity::class.java)
                .apply {
                    putExtra("expertId", expertId)
                })

        }
    }

    // Created on first access and then reused, so getPresenter always returns this one instance.
    private val mPresenter: DynamicReleasePresenterImpl by lazy {
        DynamicReleasePresenterImpl(this)
    }

    override fun getPresenter(): DynamicReleasePresenterImpl = mPresenter

    private var expertId: String? = null

    // One request object lives for the whole screen; each click overwrites content, and picture is
    // set only after an upload succeeds.
    private val rqData: RqDynamicBeen by lazy { RqDynamicBeen() }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_release
    }

    // Title and right-action text read the intent directly, so they do not depend on initView
    // having assigned expertId.
    override fun getTitleText(): CharSequence? = if (intent.getStringExtra("expertId") == null) "发布动态" else "咨询"

    override fun getRightText(): CharSequence? = if (intent.getStringExtra("expertId") == null) "" else "提交"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        expertId = intent.getStringExtra("expertId")
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = adapter
        TextUtils.isEmpty(expertId)
        // Visibility tests for empty while the click branches test for null, so an empty-string
        // extra shows the button and takes the consultation branches.
        btRelease.visibility = if (TextUtils.isEmpty(expertId)) View.VISIBLE else View.GONE
        btRelease.setOnClickListener {
            rqData.content = edtContent.text.toString()
            //没选图片的话，直接发布，如果选了图片，就先上传图片
            if (dataList.isEmpty()) {
                if (expertId == null) {
                    //发布动态
                    getPresenter().publishDynamic(rqData)
                }
            } else {
                // Only the tag value differs between the two modes.
                if (expertId == null) {
                    //发布动态
                    getPresenter().uploadImages(dataList, 9995)
                } else {
                    //专家咨询
                    getPresenter().uploadImages(dataList, 9997)
                }

            }
        }
    }

    override fun initData() {}

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        rqData.content = edtContent.text.toString()
        //没选图片的话，直接发布，如果选了图片，就先上传图片
        if (dataList.isEmpty()) {
            if (expertId == null) {
                //发布动态
                getPresenter().publishDynamic(rqData)
            }
        } else {
            // Same branching as the bottom button, except each upload call also passes true.
            if (expertId == null) {
                //发布动态
                getPresenter().uploadImages(dataList, 9995, true)
            } else {
                //专家咨询
                getPresenter().uploadImages(dataList, 9997, true)
            }

        }
    }

    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, tag: Int) {
        //把图片地址用逗号分隔
        var picstr = ""
        // Joins each uploaded imgPath in list order; with no items the string stays empty and
        // picture becomes empty.
        datas.forEach {
            // Every path gets a trailing comma, so two images give "a,b," before the string is
            // passed to removeSuffix with the same separator.
            picstr = "$picstr${it.imgPath},"
        }
        rqData.also {
            it.picture = picstr.removeSuffix(",")
        }
        //下一步 发布动态
        if (expertId == null) {
            //发布动态
            getPresenter().publishDynamic(rqData)
        }
        dismissLoading()
    }

    /**
     * 回调 发送成功  整个界面 退出
     */
    override fun onReleaseSuccess() {
        ToastUtils.getInstance().show("提交成功")
        // Subscribers on RxBus receive MsgEvent.EXPERT_DYNAMIC before this activity finishes.
        RxBus.getInstance().post(MsgEvent(MsgEvent.EXPERT_DYNAMIC))
        finish()
    }


    /* 图片选择  */
    private val dataList: ArrayList<MultipleFileIm> by lazy { arrayListOf<MultipleFileIm>() }

    // Shares dataList with the activity, so entries appended in onActivityResult appear after
    // notifyDataSetChanged; the lambda is how the adapter starts picking.
    private val adapter: PicSelectAdapter by lazy {
        PicSelectAdapter(this, dataList) {
            onSelectPic()
        }
    }

    /**
     * 图片选择
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    @SuppressLint("CheckResult")
    private fun onSelectPic() {
        // The request emits one boolean that is true only when every listed permission is granted;
        // otherwise only an error is logged.
        rxPermissions
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe {
                if (it) {
                    PictureSelector.create(this)
                        .openGallery(1)//不要改--
                        .maxSelectNum(adapter.maxCount - dataList.size) //最大选择数量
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
                    LogUtils.e("权限获取失败", "DynamicReleaseActivity")
                }
            }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored; only request code 2, the one passed to
        // forResult, adds images.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    2 -> {
                        // Appends rather than replaces, so repeated picks accumulate up to the cap
                        // set in onSelectPic.
                        dataList.addAll(PictureSelector.obtainMultipleResult(data))
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
