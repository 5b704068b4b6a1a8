/*
 * Lets the user compose a question and submit it, optionally directed at an expert, posted
 * anonymously and with attached images. Listeners across the screen gradually fill one shared
 * request object, rqData. The presenter loads question types into a bottom picker dialog. The
 * header's right button validates the fields and, for anonymous posts, first shows a confirmation
 * dialog. submitQuestion then either uploads the images and submits from onUploadSuccess, or
 * submits directly; on success it posts an RxBus event and closes the screen.
 */
package com.eldatro.riskconsult.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.extends_.isValidClick
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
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
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.entity.request.RqPutQuestion
import com.eldatro.riskconsult.mvp.contract.PutQuestionContract
import com.eldatro.riskconsult.mvp.presenter.PutQuestionPresenterImpl
import com.eldatro.riskconsult.ui.dialog.AnonymousHintDialog
import com.eldatro.riskconsult.ui.dialog.PutQuestionHintDialog

import kotlinx.android.synthetic.main.activity_put_question.*

class PutQuestionActivity : BaseMVPActivity<PutQuestionPresenterImpl>(), PutQuestionContract.View {

    override fun getLayoutId(): Int
            = R.layout.activity_put_question
    override fun getTitleText(): CharSequence = "我要提问"
    override fun getRightText(): CharSequence = "提交"

    private val mPresenter by lazy { PutQuestionPresenterImpl(this) }
    override fun getPresenter(): PutQuestionPresenterImpl = mPresenter
    // The first callback submits with the anonymous flag unchanged. The second clears asAnonymous
    // to 0 before submitting, so that choice sends the question non-anonymously.
    private val anonymousHintDialog by lazy {
        AnonymousHintDialog({
            submitQuestion()
        },{
            rqData.asAnonymous = 0
            submitQuestion()
        }) }

    override fun initListener() {}

    // Single request instance filled in stages: the expert fields in initView, typeId from the
    // picker, asAnonymous from the switch or dialog, title and description on submit, and url
    // after upload.
    private val rqData by lazy { RqPutQuestion() }
    // With images selected, nothing is submitted here; the upload result arrives in
    // onUploadSuccess, which performs the submission. Without images the request goes out
    // directly, and url is never set.
    fun submitQuestion(){
        if (dataList.isNotEmpty())
            mPresenter.uploadImages(dataList, 9997)
        else
            mPresenter.submitQuestion(rqData)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A non-null userId extra marks the question as directed at that expert (asForExpert = 1);
        // a null one, as start passes for a general question, sets asForExpert = 0.
        val expertId = intent.getStringExtra("userId")
        if (expertId!=null){
            rqData.asForExpert = 1
            rqData.expertId = expertId
        } else rqData.asForExpert = 0
        mRecyclerView.run {
            layoutManager = GridLayoutManager(this@PutQuestionActivity, 3)
            adapter = this@PutQuestionActivity.adapter
        }
        tvLable.setOnClickListener {
            // pickerDialog stays null until showQuestionTypes has run, so taps before the types
            // have loaded do nothing.
            pickerDialog?.run { show() }
        }
        mSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                rqData.asAnonymous = 1
            }else rqData.asAnonymous = 0
        }
        mImageView.setOnClickListener {
            hintDialog.show(supportFragmentManager,PutQuestionHintDialog::class.java.simpleName)
        }
        // Results come back asynchronously through showQuestionTypes, which builds the picker.
        mPresenter.loadMultipleTypes()
    }

    private var pickerDialog: Dialog? = null
    // Selecting an option writes its name to the label and its id to rqData.typeId, which the
    // submit validation requires to be non-empty.
    override fun showQuestionTypes(datas: List<MultipleTypeBeen>) {
        val options = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            tvLable.text = datas[options1].name
            rqData.typeId = datas[options1].id
        })
            .isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(this, R.color.colorPrimary)) //设置选中项文字颜色
            .setTitleText("")
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .build<MultipleTypeBeen>()
        // Stretches the dialog window to full width with wrapped height, pins it to the bottom
        // with 50% dim and a bottom animation, and also bottom-aligns the container with zero side
        // margins so the picker sits flush along the screen edge.
        options.dialog.window!!.run {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
            val params = attributes.apply {
                gravity = Gravity.BOTTOM
                dimAmount = 0.5f
            }
            options.dialog.window!!.also {
                it.attributes = params
                it.setWindowAnimations(R.style.popwin_anim_style_bottom)
            }
            options.dialogContainerLayout.layoutParams = FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.BOTTOM
                leftMargin = 0
                rightMargin = 0
            }
        }
        options.setPicker(datas)
        pickerDialog =  options.dialog
    }

    override fun onUploadSuccess(
        datas: List<UpLoadFielBeen>,
        requestCode: Int
    ) {
        // Joins the uploaded paths with commas. For example, paths a and b build "a,b," and
        // removeSuffix gives "a,b"; an empty list gives "".
        var urls = ""
        datas.forEach {
            urls+=it.imgPath+','
        }
        rqData.url = urls.removeSuffix(",")
        mPresenter.submitQuestion(rqData)
        hideLoading()
    }

    override fun showPutSuccess() {
        ToastUtils.getInstance().show("提交成功")
        RxBus.getInstance().post(MsgEvent(MsgEvent.QA_PUT_QUESTION))
        this@PutQuestionActivity.finish()
    }

    // Shared with the adapter, which renders it; onActivityResult appends new selections to it.
    private val dataList by lazy { mutableListOf<MultipleFileIm>() }
    private val adapter by lazy {
        PicSelectAdapter(this@PutQuestionActivity,dataList){
            onSelectPic()
        } }
    private fun onSelectPic(){
        // The gallery opens only when the combined request reports all three permissions granted;
        // otherwise the failure is just logged.
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it){
                // The selection limit is the remaining slots. For example, if maxCount were 9 and
                // 4 images were already chosen, up to 5 more could be picked.
                PictureSelector.create(this@PutQuestionActivity)
                    .openGallery(1)
                    .maxSelectNum(adapter.maxCount-dataList.size)// 最大图片选择数量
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
            }else {
                LogUtils.e("权限获取失败",FeedbackActivity::class.java.simpleName)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 2, the code passed to forResult, appends
        // images; cancellations and other codes are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                2 ->{
                    dataList.addAll(PictureSelector.obtainMultipleResult(data))
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener {
            if (it.isValidClick()){
                // Reads the text fields at click time, so edits made after a failed validation are
                // picked up on the next click.
                rqData.title = edtTitle.text.toString()
                rqData.description = edtContent.text.toString()
                // Checks in order title, tag, then description, so only the first missing field is
                // reported; all present yields null.
                val errorStr = when {
                    TextUtils.isEmpty(rqData.title) -> "请填写标题！"
                    TextUtils.isEmpty(rqData.typeId) -> "请选择标签！"
                    TextUtils.isEmpty(rqData.description) -> "请添加描述！"
                    else -> null
                }
                if (errorStr==null){
                    // Anonymous posts go through the confirmation dialog, whose callbacks call
                    // submitQuestion; otherwise submission starts immediately.
                    if (rqData.asAnonymous==1){
                        anonymousHintDialog.show(supportFragmentManager,anonymousHintDialog::class.java.simpleName)
                    }else submitQuestion()
                }else ToastUtils.getInstance().show(errorStr)
            }
        }

    private val hintDialog by lazy { PutQuestionHintDialog() }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtils.e("onWindowFocusChanged", PutQuestionActivity::class.java.simpleName)
        // Focus changes can fire many times. The stored flag makes the hint dialog appear only the
        // first time, because it is saved right after the dialog is shown.
        if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("isAreadyShow")){
            hintDialog.show(supportFragmentManager, PutQuestionHintDialog::class.java.simpleName)
            SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("isAreadyShow",true)
        }
    }

    companion object {
        /**
         * Builds the intent from the application context but starts it with the given context. A
         * null userId opens the screen for a general, non-expert question.
         */
        fun start(mContext: Context,userId:String?) {
            Intent(mContext.applicationContext, PutQuestionActivity::class.java).run {
                putExtra("userId",userId)
                mContext.startActivity(this)
            }
        }
    }
}
