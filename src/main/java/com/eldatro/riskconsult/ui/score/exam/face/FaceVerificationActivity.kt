/*
 * Lets the user capture one face photo by camera or gallery, compresses it, and sends it to the
 * presenter. The upload either replaces an existing face image or submits a face check before an
 * exam. A picked path is stored in onActivityResult, and pressing confirm runs it through Luban in
 * startCompress. The presenter then answers through onSubmitFace, onModifyFace or onFaceError,
 * each of which dismisses the loading dialog that confirm shows. Status 1, 2 or 999 from
 * CheckFaceTaskBeen decides whether to finish, count a retry against the shared remake counter, or
 * move on without a face. Leaving by either back control posts MsgEvent.EXAM_QUIT after
 * confirmation.
 */
package com.eldatro.riskconsult.ui.score.exam.face

import com.eldatro.riskconsult.base.mvp.loadImage
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.compress.OnCompressListener
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import com.eldatro.riskconsult.ui.dialog.PicChooseDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen

import kotlinx.android.synthetic.main.activity_face_verification.*

import java.util.Calendar

/**
 *
 * des:人脸核身
 */
class FaceVerificationActivity : BaseMVPActivity<FaceVerificationPresenterImpl>(), FaceVerificationContract.View {

    companion object {
        /**
         * The Intent is built with the application context, but startActivity is called on the
         * context passed in. A null or empty fileUrl selects the submit path in initData rather
         * than the modify path.
         */
        fun start(context: Context, isMine: Boolean, fileUrl: String?) {
            Intent(context.applicationContext, FaceVerificationActivity::class.java).apply {
                putExtra("isMine", isMine)
                putExtra("fileUrl", fileUrl)
            }.also {
                context.startActivity(it)
            }
        }
    }


    /**
     * This is set only in onActivityResult. The confirm button refuses to continue while it is
     * null or empty, so a shown fileUrl alone is never uploaded.
     */
    private var compressPath: String? = null // 压缩路径
    private var isModify: Boolean = false
    private var fileUrl: String? = null
    override fun getPresenter() = mPresenter
    private val mPresenter: FaceVerificationPresenterImpl by lazy { FaceVerificationPresenterImpl(this) }

    /**
     * Both picker paths request the two storage permissions through this before opening
     * PictureSelector.
     */
    val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    private val isMine: Boolean by lazy { intent.getBooleanExtra("isMine", false) }

    /**
     * Both codes given to the dialog are 9997, and each lambda forwards the code it receives. The
     * camera choice and the album choice therefore both return through the single 9997 branch of
     * onActivityResult.
     */
    private val picChooseDialog: PicChooseDialog by lazy {
        PicChooseDialog(
            9997,
            9997,
            {
                onPhotograph(it)
            }, {
                onAlbum(it)
            })
    }
    /**
     * One instance is reused for every attempt. It is shown on confirm and closed with
     * dismissThis, which is passed isResumed.
     */
    private val loadDialog: LoadingDialog by lazy { LoadingDialog() }

    override fun getLayoutId(): Int = R.layout.activity_face_verification

    override fun initListener() {
    }

    override fun getRightText(): CharSequence = "联系客服"

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. The number is read from getCustomerTel at the moment of the click.
     */
    override fun getRightClickListener(): View.OnClickListener = View.OnClickListener {
        PhoneDialog(getCustomerTel()) {
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                startActivity(it)
            }
        }.show(supportFragmentManager, PhoneDialog::class.java.simpleName)
    }

    /**
     * 工作日与周末使用不同的客服电话
     */
    private fun getCustomerTel(): String {
        // DAY_OF_WEEK is read from the device's default calendar on every call, so the number can
        // change while the screen stays open. For example, a Wednesday is neither SATURDAY nor
        // SUNDAY and gives the first number, while a Sunday gives the second.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return if (day != Calendar.SATURDAY && day != Calendar.SUNDAY) "01012345678" else "130-0000-0000"
    }


    private fun onPhotograph(
        requestCode: Int
    ) {
        // If either permission is refused, the subscriber receives false and nothing opens, with
        // no message shown.
        rxPermissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe {
                if (it) {
                    // This takes one camera shot with a fixed 1:1 crop and no frame or grid. It
                    // asks PictureSelector to compress above the minimumCompressSize of 500, and
                    // the result arrives in onActivityResult under requestCode.
                    PictureSelector
                        .create(this)
                        .openCamera(1)
                        .enableCrop(true)
                        .compress(true)
                        .minimumCompressSize(500)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .previewEggs(true)
                        .forResult(requestCode)
                }
            }
    }

    private fun onAlbum(
        requestCode: Int
    ) {
        rxPermissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe {
                if (it) {
                    // This uses the same crop and compression settings as the camera path, but
                    // picks from the gallery with a camera tile in the grid. maxSelectNum(1) makes
                    // index 0 in onActivityResult the only pick.
                    PictureSelector
                        .create(this)
                        .openGallery(1)
                        .maxSelectNum(1)
                        .isGif(false)
                        .enableCrop(true)
                        .compress(true)
                        .minimumCompressSize(500)
                        .selectionMode(2)
                        .imageSpanCount(3)
                        .isZoomAnim(false)
                        .isCamera(true)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .previewEggs(true)
                        .forResult(requestCode)
                }
            }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        fileUrl = intent.getStringExtra("fileUrl")
        // The presence of a non-empty fileUrl decides the whole flow. When set, a confirmed photo
        // goes to modifyFace, and a status-1 result posts MsgEvent.MODIFY_FACE and finishes without
        // setResult. When absent, it goes to submitFaceTask, and results come back through
        // finishWithResult.
        isModify = fileUrl != null && !TextUtils.isEmpty(fileUrl)

        // The current face image is shown so the user sees what a new photo will replace. On the
        // submit path iv1 is left untouched until a photo is picked.
        if (isModify && !TextUtils.isEmpty(fileUrl)) {
            iv1.loadImage(
                url = fileUrl!!
            )
        }

        // Tapping the image and the remake button open the same chooser, and either new pick
        // overwrites compressPath.
        iv1.setOnClickListener {
            picChooseDialog.show(supportFragmentManager, PicChooseDialog::class.java.simpleName)
        }

        // 重拍
        btRemake.setOnClickListener {
            picChooseDialog.show(supportFragmentManager, PicChooseDialog::class.java.simpleName)
        }

        // 确定
        btSure.setOnClickListener {
            // Example: on the modify path with no new photo picked, compressPath is still null
            // even though fileUrl is displayed. The user is asked to fetch a photo again instead
            // of resubmitting the old URL.
            if (TextUtils.isEmpty(compressPath)) {
                ToastUtils.getInstance().show(if (isModify) "请重新获取照片" else "请拍照！")
                return@setOnClickListener
            }
            // The loading dialog stays up until a presenter callback or onError dismisses it. If
            // onSuccess returns early on an empty list, nothing dismisses it.
            loadDialog.show(supportFragmentManager, LoadingDialog::class.java.simpleName)
            startCompress(compressPath!!)
        }
    }

    /**
     * The single path is wrapped in a LocalMedia with isCut false and passed to Luban. The result
     * is handled asynchronously in the listener, and only the first compressed item is uploaded.
     */
    private fun startCompress(path: String) {
        val list = listOf(
            LocalMedia().apply {
                this.path = path
                this.isCut = false
            }
        )
        Luban
            .with(this)
            .loadMediaData(list)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(list: MutableList<LocalMedia>?) {
                    list ?: return
                    if (list.isNullOrEmpty()) return
                    // isModify, fixed in initData, picks the upload call. modifyFace reports back
                    // through onModifyFace and submitFaceTask through onSubmitFace.
                    if (isModify) {
                        mPresenter.modifyFace(list[0].compressPath)
                    } else {
                        mPresenter.submitFaceTask(list[0].compressPath)
                    }
                }

                // compressPath is kept after this failure, so pressing confirm again retries the
                // same picked file.
                override fun onError(e: Throwable?) {
                    loadDialog.dismissThis(loadDialog.isResumed)
                    ToastUtils.getInstance().show("您的照片采集失败，请重新拍照上传")
                }
            }).launch()
    }

    /**
     * Sends the result to the caller with code 9999 and extra "face_result". The MsgEvent is
     * posted before finish() so that listeners receive it even if they don't use onActivityResult.
     */
    private fun finishWithResult(faceResult: Boolean) {
        Intent().apply {
            putExtra("face_result", faceResult)
        }.also {
            setResult(9999, it)
        }
        RxBus.getInstance().post(MsgEvent(MsgEvent.EXAM_START_READY))
        finish()
    }

    override fun onSubmitFace(result: CheckFaceTaskBeen) {
        LogUtils.e("vSubmitFace==result->${result}", "FaceVerificationActivity")
        // Each status branch dismisses the loading dialog first. Status 1 finishes with true.
        // Status 2 shows a retake toast unless retries run out. Status 999 finishes with false.
        when (result.status) {
            1 -> {
                // 人脸核身通过
                loadDialog.dismissThis(loadDialog.isResumed)
                ToastUtils.getInstance().show("照片已采集，即将进入考试~")
                finishWithResult(true)
            }
            2 -> {
                loadDialog.dismissThis(loadDialog.isResumed)
                if (!isMine) {
                    // Example: starting from 3, the first two status-2 results leave 2 and then 1
                    // and show the toast. The third reaches 0 and opens a dialog that cannot be
                    // cancelled, whose only button finishes with face_result false. A later result
                    // would go below 0, so the dialog appears only once.
                    remake--
                    if (remake == 0) {

                        HintDialog
                            .Builder(this, R.layout.dialog_hint2)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setTitle("您已连续三次采集照片失败！可在考试结束后到个人资料中重新上传。")
                            .setLeftButton("进入考试",
                                object : HintDialog.OnClickListener {
                                    override fun onClick(view: View) {
                                        finishWithResult(false)
                                    }
                                }
                            )
                            .show(supportFragmentManager)
                        // Returning here keeps the retake toast from appearing behind the dialog.
                        return
                    }
                }


                ToastUtils.getInstance().show("您的照片采集失败，请重新拍照上传")
            }
            // This finishes with false, the same result as running out of retries.
            999 -> {
                loadDialog.dismissThis(loadDialog.isResumed)

                ToastUtils.getInstance().show("即将进入考试~")
                finishWithResult(false)
            }
        }
    }

    /**
     * Shared by onSubmitFace and onModifyFace. Starts at 3, so the third status-2 result
     * brings it to 0. When isMine is true it never changes, and retries are unlimited.
     */
    private var remake = 3

    override fun onModifyFace(result: CheckFaceTaskBeen) {
        LogUtils.e("vModifyFace==result->${result}", "FaceVerificationActivity")
        // Status 1 here posts MODIFY_FACE and finishes. It neither calls finishWithResult nor
        // posts EXAM_START_READY.
        when (result.status) {
            1 -> {
                // 人脸核身通过
                loadDialog.dismissThis(loadDialog.isResumed)
                ToastUtils.getInstance().show("修改成功！")
                RxBus.getInstance().post(
                    MsgEvent(
                        MsgEvent.MODIFY_FACE
                    )
                )
                finish()
            }
            2 -> {
                loadDialog.dismissThis(loadDialog.isResumed)

                if (!isMine) {
                    // When retries run out, this modify path also ends through finishWithResult.
                    // It therefore sets code 9999 and posts EXAM_START_READY, just like the submit
                    // path.
                    remake--
                    if (remake == 0) {

                        HintDialog
                            .Builder(this, R.layout.dialog_hint2)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setTitle("您已连续三次采集照片失败！可在考试结束后到个人资料中重新上传。")
                            .setLeftButton("进入考试", object : HintDialog.OnClickListener {
                                override fun onClick(view: View) {
                                    finishWithResult(false)
                                }
                            }).show(supportFragmentManager)
                        return
                    }
                }

                // Unlike the submit path, the failure text shown here comes from result.msg.
                ToastUtils.getInstance().show(result.msg)
            }
            999 -> {
                loadDialog.dismissThis(loadDialog.isResumed)

                // The phone number is appended in a coloured span. This branch does not finish the
                // activity, so the user stays on the screen and can retry or call.
                var sb = SpannableStringBuilder()
                sb.append("照片采集失败，请稍后再试。如需帮助，请联系客服。电话")
                sb = sb.append(getCustomerTel(), ForegroundColorSpan(Color.parseColor("#75A1F3")), 1)

                HintDialog
                    .Builder(this, R.layout.dialog_hint)
                    .setTitle(sb)
                    .setRightButton("拨打电话",
                        object : HintDialog.OnClickListener {
                            // getCustomerTel is called again on click, so it dials the number for
                            // the current day even if the day has changed since the text was
                            // built.
                            override fun onClick(view: View) {
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:${getCustomerTel()}")
                                ).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }.also {
                                    startActivity(it)
                                }
                            }
                        }
                    )
                    .show(supportFragmentManager)
            }
        }
    }

    override fun getTitleText(): CharSequence = "身份确认"

    /**
     * This uses the default dialog layout, while onBackPressed uses dialog_hint. Both post
     * EXAM_QUIT and finish without calling setResult.
     */
    override fun getBackClickListener(): View.OnClickListener =
        View.OnClickListener {
            HintDialog
                .Builder(this)
                .setTitle("没有面部数据无法进行考试，确认退出？")
                .setLeftButton("取消")
                .setRightButton("确认", object : HintDialog.OnClickListener {
                    override fun onClick(view: View) {
                        RxBus.getInstance().post(
                            MsgEvent(MsgEvent.EXAM_QUIT)
                        )
                        // 返回到老页面
                        finish()
                    }
                })
                .show(supportFragmentManager)
        }

    /**
     * super.onBackPressed is not called, so the back key closes the screen only through the
     * dialog's confirm button.
     */
    override fun onBackPressed() {
        // 监听用户点击back键
        HintDialog
            .Builder(this, R.layout.dialog_hint)
            .setTitle("没有面部数据无法进行考试，确认退出？")
            .setLeftButton("取消")
            .setRightButton("确认", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    RxBus.getInstance().post(MsgEvent(MsgEvent.EXAM_QUIT))
                    // 返回到老页面
                    finish()
                }
            }).show(supportFragmentManager)
    }

    /**
     * Only the loading dialog is dismissed here. compressPath is kept, so pressing confirm again
     * retries the upload.
     */
    override fun onFaceError(error: String?) {
        loadDialog.dismissThis(loadDialog.isResumed)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the picker is cancelled, the earlier compressPath and the image already shown stay in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                9997 -> {
                    // 拍照或相册返回的照片
                    val localMediaList = PictureSelector.obtainMultipleResult(data)
                    if (localMediaList.isNullOrEmpty()) return
                    val localMedia = localMediaList[0]
                    // The compressed path is stored and compressed again in startCompress before
                    // upload. If the picker returned no compressed path, the picked file is used.
                    compressPath = localMedia.compressPath ?: localMedia.path ?: return
                    iv1.loadImage(
                        compressPath!!,
                        circle = false
                    )
                }
            }
        }
    }
}
