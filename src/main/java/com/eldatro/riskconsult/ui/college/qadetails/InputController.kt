/*
 * Runs the reply input flow for `QADetailsActivity`. A text-and-image dialog either sends its
 * result at once, or hands it to `AdvancedInputActivity`, with a picture selector step in between
 * if images are picked. Whatever the advanced page returns goes to `sendReply`. `pendingEntity`
 * carries the draft across the activity results, so the activity must pass its `onActivityResult`
 * calls here.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import android.Manifest
import android.app.Activity
import android.content.Intent

import com.dratetix.lib_common.utils.LogUtils
import com.luck.picture.lib.PictureSelector
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.widget.input.AdvancedInputActivity
import com.eldatro.riskconsult.widget.input.InputDialog
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import com.eldatro.riskconsult.widget.input.entity.InputParams

class InputController(private var mActivity: QADetailsActivity) {
    /**
     * Created lazily on first use, once the activity already exists.
     */
    private val rxPermissions by lazy { RxPermissions(mActivity) }

    private val inputDialog: InputDialog by lazy { InputDialog.Builder()
            .setStyle(InputParams.InputStyle.TextAndImage)
            .setListener(object : InputParams.InputListener{
                // A plain release skips the advanced page and sends straight away.
                override fun onRelease(result: InputEntity) {
                    handleInputEntity(result)
                }

                // After a voice recording, the draft is kept and passed to the advanced page. Its
                // result comes back under `REQUEST_AI`.
                override fun onRecordVoiceFinish(result: InputEntity) {
                    pendingEntity = result
                    val intent = Intent(mActivity, AdvancedInputActivity::class.java)
                    intent.putExtra("params", pendingEntity)
                    mActivity.startActivityForResult(intent, REQUEST_AI)
                }

                override fun onSelectPic(result: InputEntity) {
                    pendingEntity = result
                    // The result is a single boolean: true only when all three permissions are
                    // granted.
                    rxPermissions
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe {
                                if(it){
                                    // The picture limit is the draft's `selectImage`, or 9 when
                                    // that is null. The selection comes back under `REQUEST_CODE`.
                                    PictureSelector.create(mActivity)
                                            .openGallery(1)
                                            .maxSelectNum(pendingEntity?.selectImage?:9)
                                            .isGif(false)
                                            .selectionMode(com.luck.picture.lib.config.PictureConfig.MULTIPLE)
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
                                            .forResult(REQUEST_CODE)
                                }else{
                                    // On denial the failure is only logged. The draft stays
                                    // pending and no page opens.
                                    LogUtils.e("权限获取失败", "InputDialog")
                                }
                            }
                }
            })
            .create()
    }

    /**
     * A null entity is ignored, for example when the result intent has no "params" extra.
     */
    private fun handleInputEntity(entity: InputEntity?) {
        if (entity == null)
            return
        mActivity.sendReply(entity)
    }

    /**
     * Shared between the dialog listener and `onActivityResult`. Each voice or picture action
     * replaces it.
     */
    private var pendingEntity: InputEntity? = null

    fun showInputDialog(draftId: String){
        inputDialog.showWithParams(mActivity.supportFragmentManager, "写评论...", draftId)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are dropped, and the pending draft is left unchanged.
        if (resultCode != Activity.RESULT_OK)
            return
        when(requestCode){
            REQUEST_CODE -> {
                // The picked images are added to the draft, which then goes to the advanced page
                // the same way a voice draft does.
                pendingEntity?.images?.addAll(PictureSelector.obtainMultipleResult(data))
                val intent = Intent(mActivity, AdvancedInputActivity::class.java)
                intent.putExtra("params", pendingEntity)
                mActivity.startActivityForResult(intent, REQUEST_AI)
            }
            REQUEST_AI -> {
                // The advanced page sends back the finished entity under the same "params" key.
                handleInputEntity(data?.getParcelableExtra("params"))
            }
        }
    }

    companion object {
        // result of the picture selector
        private const val REQUEST_CODE = 1111
        // result of the advanced input page
        private const val REQUEST_AI = 1112
    }
}
