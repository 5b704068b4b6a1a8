/*
 * Shows a form for reporting a mistake: a grid of reasons loaded through the presenter, a
 * free-text field and a grid of photos picked from the gallery. initView reads the launch extras,
 * binds both grids and asks the presenter for the reasons that match the tag. Tapping a reason
 * stores its text in type. The toolbar's right button validates the input, fills the shared
 * RQFeedBackBeen and hands it, with the picked photos, to the presenter. The presenter's callbacks
 * either fill the reason list or close the screen, and photos come back through onActivityResult,
 * which appends them to the list the picture adapter shows.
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
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ErrorReasonAdapter
import com.eldatro.riskconsult.adapter.PicSelectAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ErrorReasonBeen
import com.eldatro.riskconsult.entity.commont.PicSelectBeen
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.mvp.contract.FindErrorContract
import com.eldatro.riskconsult.mvp.presenter.FindErrorPresenterImpl

import kotlinx.android.synthetic.main.activity_find_error.*

class FindErrorActivity :BaseMVPActivity<FindErrorPresenterImpl>(), FindErrorContract.View{
    val mPresenter by lazy { FindErrorPresenterImpl(this) }
    private val dataList by lazy { mutableListOf<ErrorReasonBeen>() }
    // Each reason tap overwrites type with that reason's content, so only the last tap counts, and
    // submission reads type rather than any adapter state.
    val adapter by lazy {
        ErrorReasonAdapter(this, dataList){data, _ ->
            type = data.content
        }
    }
    private val picDataList by lazy { mutableListOf<MultipleFileIm>() }
    private val picAdapter by lazy {
        PicSelectAdapter(this, picDataList, onSelectPic = {
            onSelectPic()
        })
    }
    private val rxPermissions by lazy { RxPermissions(this) }

    private var title = ""
    private lateinit var articleId: String
    private var type: String? = null
    // 9999 is the fallback when no tag extra arrives, and at submit it falls into the default
    // fdType branch.
    private var tag = 9999
    // Built once and mutated on every submit attempt, so fields set on an earlier tap stay on the
    // same object.
    private val params by lazy {
        RQFeedBackBeen(3)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        title = intent?.getStringExtra("title") ?: ""
        // A missing indexId extra becomes an empty string, which later keeps indexId off the
        // request.
        articleId = intent?.getStringExtra("indexId") ?: ""
        tag = intent?.getIntExtra("tag", 9999) ?: 9999

        rcvReason.apply {
            layoutManager = GridLayoutManager(this@FindErrorActivity, 3)
            adapter = this@FindErrorActivity.adapter
        }
        mRecyclerView.apply {
            layoutManager = GridLayoutManager(this@FindErrorActivity, 3)
            adapter = picAdapter
        }

        getPresenter().loadReasons(tag)
    }

    override fun getTitleText(): CharSequence? = "纠错"

    override fun getRightText(): CharSequence? = "提交"

    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener {
            var alertStr: String? = null
            val content = edtContent.text.toString()
            // The reason is checked before the description, so only the first missing field is
            // reported.
            if (TextUtils.isEmpty(type))
                alertStr = "请选择原因！"
            else if (TextUtils.isEmpty(content))
                alertStr = "请输入描述内容！"

            if (!TextUtils.isEmpty(alertStr)){
                ToastUtils.getInstance().show(alertStr)
                return@OnClickListener
            }

            if (!TextUtils.isEmpty(articleId))
                params.indexId = articleId
            // For example, tag 9998 gives fdType 4, while 9999 or any other value gives 3.
            params.fdType = when(tag){
                9997 ->5
                9998 ->4
                else ->3
            }
            // With type A, title B and text C, the remark becomes 【A】【B】C.
            params.remark = "【${type}】【${title}】${content}"
            getPresenter().submit(params, picDataList)
        }

    private fun onSelectPic(){
        rxPermissions.request(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                // The gallery opens only when RxPermissions reports every requested permission as
                // granted. Otherwise the denial is just logged and nothing is shown to the user.
                if (it) {
                    // 从相册选择图片，结果在 onActivityResult 中以请求码 2 返回
                    PictureSelector.create(this@FindErrorActivity)
                        .openGallery(1)
                        .maxSelectNum(picAdapter.maxCount - picDataList.size)// 还可选择的图片张数
                        .isGif(false)
                        .selectionMode(2)
                        .imageSpanCount(3)
                        .isZoomAnim(false)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .withAspectRatio(1,1)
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

    override fun showErrorReasons(result: MutableList<ErrorReasonBeen>) {
       // Clearing the list first replaces the reasons instead of appending, so a repeated load
       // does not duplicate entries.
       dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun onReportSuccess() {
        ToastUtils.getInstance().show("提交成功！")
        // Finishing right after the toast ends the flow, and nothing from this form is kept.
        finish()
    }

    //--------------------------------------实现逻辑---------------------------

    override fun initInjector() {  }

    override fun getPresenter(): FindErrorPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_find_error


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves the photo list untouched.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                2 -> {// 图片选择结果回调
                    PictureSelector.obtainMultipleResult(data).forEach {
                        // The compressed path is stored, which matches compress(true) in the
                        // gallery request. New picks are appended after the earlier ones.
                        picDataList.add(PicSelectBeen(it.compressPath))
                    }
                    picAdapter.notifyDataSetChanged()
                }
            }
    }

    companion object {
        /**
         * The extras use the keys initView reads. A null indexId is accepted and ends up as an
         * empty articleId.
         */
        fun start(context: Context, title: String, indexId: String?, tag: Int?){
            context.startActivity(Intent(context.applicationContext, FindErrorActivity::class.java).apply {
                putExtra("title", title)
                putExtra("indexId", indexId)
                putExtra("tag", tag)
            })
        }
    }
}
