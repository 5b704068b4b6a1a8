/*
 * Hosts an input screen where the user writes text or records voice, optionally adds images, and
 * then returns the edited InputEntity to the caller. The entity arrives in the launching Intent
 * under PARAMS and is changed in place: the editor, the recorder callback and the picture-selector
 * result all write into it, and refreshInputViews redraws the screen from its contentType. Every
 * text edit is also saved as a draft through DraftController, whose results come back through the
 * empty DraftIm callbacks. Tapping the right-hand action validates the entity and finishes with
 * RESULT_OK, and destroying the screen posts a draft event on RxBus.
 */
package com.eldatro.riskconsult.widget.input

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ShowSelectPicAdapter
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.widget.RecordVoiceView
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import com.eldatro.riskconsult.widget.input.entity.InputParams
import kotlinx.android.synthetic.main.activity_advanced_input.*

class AdvancedInputActivity : BaseCenterActivity(), DraftController.DraftIm {

    companion object {
        const val PARAMS = "params"
    }

    private var draftController: DraftController? = null

    /*权限*/
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun getLayoutId(): Int = R.layout.activity_advanced_input

    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener {
            // The editor text is copied into params first, so lastDealWith checks the latest
            // typing and not the value saved at the last mode switch.
            params.textContent = edtContent.text.toString()

            // A non-null message from lastDealWith means the entity is not ready, so it is toasted
            // and the screen stays open; otherwise params goes back to the caller under PARAMS.
            val msg = params.lastDealWith()
            if (msg != null) {
                ToastUtils.getInstance().show(msg)
            } else {
                val intent = Intent()
                intent.putExtra(PARAMS, params)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    override fun getRightText(): CharSequence? = "发布"

    // Read once, on first use, from the launching Intent; this single instance is edited for the
    // whole session and is the same object sent back as the result.
    private val params: InputEntity by lazy { intent.getParcelableExtra<InputEntity>(PARAMS) }

    /*图片列表*/
    private val adapter by lazy { ShowSelectPicAdapter(this, params.images) }

    override fun initView(savedInstanceState: Bundle?) {

        draftController = DraftController()

        /*图片列表显示*/
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        // The adapter is built on params.images itself, so images appended in onActivityResult
        // appear after notifyDataSetChanged without any copying.
        mRecyclerView.adapter = adapter

        refreshInputViews()

        ivSwitch.setOnClickListener {
            // Leaving text mode first saves the typed text and converts to voice only once the
            // recording and storage permissions are granted; leaving voice mode converts back at
            // once.
            if (params.contentType == InputEntity.CT.TEXT) {
                params.textContent = edtContent.text.toString()
                rxPermissions.request(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe {
                    if (it) {
                        params.textToVoice()
                        refreshInputViews()
                    }
                }
            } else {
                params.voiceToText()
            }
            // This runs right after the click; a switch to voice refreshes again in the callback.
            refreshInputViews()
            ivSwitch.isSelected = params.contentType == InputEntity.CT.VOICE
        }

        // Text hides both the mode switch and the image button, and TextAndImage offers images
        // only. The voice styles keep these views as the layout declares them, and any other style
        // shows both.
        when (params.inputType) {
            InputParams.InputStyle.Text -> {
                ivSwitch.visibility = View.GONE
                ivPic.visibility = View.GONE
            }
            InputParams.InputStyle.Voice,
            InputParams.InputStyle.VoiceAndImage -> {

            }
            InputParams.InputStyle.TextAndImage -> {
                ivSwitch.visibility = View.GONE
                ivPic.visibility = View.VISIBLE
            }
            else -> {
                ivSwitch.visibility = View.VISIBLE
                ivPic.visibility = View.VISIBLE
            }
        }

        ivPic.setOnClickListener {
            rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                // On grant, the selector lets the user pick up to params.selectImage images,
                // offers the camera and compresses the result.
                if (it) {
                    // Opens the picture selector; the result arrives in onActivityResult with request code 1111
                    PictureSelector.create(this)
                        .openGallery(1)
                        .isGif(false)
                        .selectionMode(2)
                        .maxSelectNum(params.selectImage)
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
                        .forResult(1111)
                } else {
                    LogUtils.e("权限获取失败", "AdvancedInputActivity")
                }
            }
        }

        mRecordVoiceView.setRecordListener(object : RecordVoiceView.RecordVoiceListener {
            override fun onStart() {
            }

            // The recording is kept as its file path and its length in seconds as a string, so a
            // 12-second clip stores voiceTime "12".
            override fun onRecordFinished(path: String, second: Int) {
                params.voicePath = path
                params.voiceTime = second.toString()
            }

            override fun onRecording(second: Int) {
            }

        })

        /*内容文字监听*/
        edtContent.addTextChangedListener(object : TextWatcher {
            // Each change writes the editor text into params.saveDraftData and saves it. The
            // watcher is added after the first refreshInputViews, so that first setText saves
            // nothing, but setText in later refreshes does.
            override fun afterTextChanged(s: Editable?) {
                draftController?.apply {
                    val draft = params.saveDraftData.apply {
                        this.content = edtContent.text.toString()
                    }
                    onSaveDraft(draft, this@AdvancedInputActivity)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /*图片选中*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for the picker's request code is handled, and the picked images are
        // appended to the existing list rather than replacing it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            params.images.apply {
                addAll(images)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // A COLLEGE_DRAFT MsgEvent is posted on RxBus every time the screen is destroyed, before
        // the superclass teardown runs.
        RxBus.getInstance().post(MsgEvent(MsgEvent.COLLEGE_DRAFT))
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshInputViews() {
        // Text mode shows the editor with its cursor at the end of the saved text, or at 0 when
        // the text is null; voice mode hides the editor and shows the hint, the voice label and
        // the recorder.
        if (params.contentType == InputEntity.CT.TEXT) {
            ivSwitch.isSelected = false
            edtContent.visibility = View.VISIBLE
            edtContent.setText(params.textContent)
            edtContent.setSelection(params.textContent?.length ?: 0)
            tvHint.visibility = View.GONE
            tvVoice.visibility = View.GONE
            edtContent.isFocusable = true
            mRecordVoiceView.visibility = View.GONE
        } else {
            ivSwitch.isSelected = true
            edtContent.visibility = View.GONE
            tvHint.visibility = View.VISIBLE
            tvVoice.visibility = View.VISIBLE
            tvVoice.setVoicePath(params.voicePath ?: "")
            // A missing voiceTime falls back to the Float 0f, so the label reads "0.0s", while a
            // stored "12" reads "12s".
            tvVoice.text = "${params.voiceTime ?: 0f}s"
            mRecordVoiceView.visibility = View.VISIBLE
        }
    }

    // The draft callbacks are empty, so saves started by the text watcher finish with no reaction
    // on this screen.
    override fun onDraftLoaded(been: DraftBeen) {
    }

    override fun onDraftSaved(saved: Boolean) {
    }

    override fun onDraftDeleted(deleted: Boolean) {
    }
}
