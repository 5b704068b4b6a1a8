/*
 * Collects a comment or reply for the reply dialog and submits it back through that dialog.
 * Tapping the input row or calling replyTo opens a reused text-and-image input dialog. A finished
 * voice recording, or a picture pick after camera and storage permission, is stored in
 * pendingInput and carried into the advanced input screen. Gallery and advanced-screen results
 * only arrive if the host dialog forwards its onActivityResult here. They are told apart by
 * request codes 1111 and 1112, and pendingInput is the state shared between the listener callbacks
 * and that result handling.
 */
package com.eldatro.riskconsult.ui.college.qadetails.reply.controller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import com.dratetix.lib_common.utils.LogUtils
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.qadetails.reply.ReplyDialog
import com.eldatro.riskconsult.widget.input.AdvancedInputActivity
import com.eldatro.riskconsult.widget.input.InputDialog
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import com.eldatro.riskconsult.widget.input.entity.InputParams

/**
 * 描述：输入相关逻辑控制器
 */
class InputController(
    private val dialog: ReplyDialog
) {
    // 挂起的输入
    private var pendingInput: InputEntity? = null

    // 权限
    private val rxPermissions by lazy { RxPermissions(dialog) }
    // Dialog
    private val inputDialog by lazy {
        // Built lazily on the first showInputDialog, so one dialog and listener serve every later
        // hint and draft id.
        InputDialog.Builder()
            .setStyle(InputParams.InputStyle.TextAndImage)
            .setListener(object : InputParams.InputListener {
                // A voice recording skips the gallery and goes straight to the advanced screen.
                override fun onRecordVoiceFinish(result: InputEntity) {
                    // 打开高级输入框
                    pendingInput = result
                    openAdvancedInput()
                }

                override fun onRelease(result: InputEntity) {
                    submitInput(result)
                }

                // Stored first so the gallery result in onActivityResult can append images to this
                // same entity.
                override fun onSelectPic(result: InputEntity) {
                    pendingInput = result
                    //检测相机与存储权限
                    rxPermissions.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ).subscribe { aBoolean ->
                        if (aBoolean) {
                            // 打开图片选择，结果在 onActivityResult 中处理
                            PictureSelector.create(dialog)
                                .openGallery(1)
                                .maxSelectNum(pendingInput?.selectImage ?: 9)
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
                                .forResult(CHOOSE_REQUEST)
                        } else {
                            // On denial only a log is written, and pendingInput keeps the picked
                            // entity.
                            LogUtils.e("权限获取失败", "InputDialog")
                        }
                    }
                }
            })
            .create()
    }

    /**
     * requireView throws if the dialog has no view yet, so this controller must be built after the
     * dialog's view exists.
     */
    init {
        dialog.requireView().findViewById<LinearLayout>(R.id.linearInput)
            .setOnClickListener {
                // Only a top-level comment resets the reply filters; replyTo does not.
                dialog.resetReplyFilters()
                showInputDialog("写评论...", dialog.draftId)
            }
    }

    /**
     * 打开高级输入框
     */
    fun openAdvancedInput() {
        val advancedIntent = Intent(dialog.getNonNullContext(), AdvancedInputActivity::class.java)
        // Sends whatever pendingInput holds, which may still be null.
        advancedIntent.putExtra(INPUT_DATA, pendingInput)
        dialog.startActivityForResult(advancedIntent, ADVANCED_REQUEST)
    }

    /**
     * 提交评论
     */
    fun submitInput(input: InputEntity?) {
        // A null input, such as a missing result extra, is dropped with no submit.
        input ?: return
        dialog.submitInput(input)
    }

    /**
     * 弹出框输入
     */
    fun replyTo(comment: CommentDetailsBeen.ReplayBeen) {
        // The hint names the replied user, but the draft id is the same one the top-level comment
        // uses.
        showInputDialog("回复${comment.userName}", dialog.draftId)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when{
            // Cancelled gallery or advanced results are ignored, and pendingInput is left as it
            // was.
            resultCode != Activity.RESULT_OK -> return
            requestCode == CHOOSE_REQUEST -> {
                // If pendingInput or its image list is null, the selection is discarded, but the
                // advanced screen still opens.
                pendingInput?.images?.let { images ->
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    images.addAll(selectList)
                }
                openAdvancedInput()
            }
            requestCode == ADVANCED_REQUEST -> {
                // The result is read under the same INPUT_DATA key used to send the entity.
                submitInput(data?.getParcelableExtra(INPUT_DATA))
            }
        }
    }

    fun showInputDialog(hint: String, draftId: String) {
        inputDialog.showWithParams(dialog.childFragmentManager, hint, draftId)
    }

    /**
     * The request codes tell onActivityResult whether a result came from the gallery or from the
     * advanced screen.
     */
    companion object {
        const val INPUT_DATA = "params"
        const val CHOOSE_REQUEST = 1111
        const val ADVANCED_REQUEST = 1112
    }
}
