/*
 * Runs a chat screen. The presenter loads room info, the room is joined through ChatImController
 * once, and the input panels and end-session button are shown or hidden from the returned status.
 * Recorded voice, gallery picks and camera captures all go to the presenter's upload with code
 * 9987. onUploadSuccess then sends each uploaded path as a message typed by its extension. The
 * end-session dialog asks the controller for an end notice, a true onEndChatResult closes the
 * screen, and back navigation returns result 9999 carrying chatStatus to the caller.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.dratetix.lib_camera.ui.CameraActivity
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.base.LocalFileBeen
import com.eldatro.riskconsult.keybord.KeyboardHelper
import com.eldatro.riskconsult.ui.consultation.entity.ChatRoomInfo
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.voice.AudioPlayManager
import kotlinx.android.synthetic.main.consultation_activity_chat.*
import java.io.File

/**
 * 描述：聊天页面
 */
class ChatActivity : BaseMVPActivity<ChatPresenterImpl>(), ChatContract.View {
    companion object {
    }

    /**
     * Assigned only in initListener, so calling updateMoveRecyclerView or onDestroy before that
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var keyboardHelper: KeyboardHelper

    override fun getPresenter() = mPresenter
    /**
     * Built on first access, either through getPresenter or through a direct call in this class.
     */
    private val mPresenter: ChatPresenterImpl by lazy {
        ChatPresenterImpl(this)
    }

    private val rxPermissions by lazy {
        RxPermissions(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.consultation_activity_chat
    }

    override fun getRightText(): CharSequence? {
        return "结束会话"
    }

    /**
     * IM控制器
     */
    private var imController: ChatImController? = null

    private var chatRoomInfo: ChatRoomInfo? = null

    /**
     * The dialog does nothing on the left button; only the right button asks the controller to
     * send the end notice, and nothing happens if imController is still null.
     */
    override fun getRightClickListener(): View.OnClickListener? {
        return object :View.OnClickListener{
            override fun onClick(v: View?) {
                val builder = HintDialog.Builder(this@ChatActivity)
                        .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                        .setTitle("是否确定结束会话，结束后双方不能再聊天？")
                        .setLeftButton("再等等")
                        .setRightButton("结束", object :HintDialog.OnClickListener{
                            override fun onClick(view: View) {
                                imController?.sendEndNotice()
                            }
                        })
                builder.show(supportFragmentManager)
            }

        }
    }

    override fun getTitleText(): CharSequence? {
        return intent.getStringExtra("title")
    }

    /**
     * Read lazily from the "id" extra and null when that extra is absent; both loadChatRoom calls
     * pass it as is.
     */
    private val chatId by lazy { intent.getStringExtra("id") }
    /**
     * In showChatRoomInfo only "0" keeps input enabled; any other value hides the panels and shows
     * tvStatus. The value is handed back to the caller in onBackPressed.
     */
    var chatStatus: String = "0"

    /**
     * The "1" set here is temporary: the reload ends in showChatRoomInfo, which overwrites
     * chatStatus with the room's own value.
     */
    fun startChat() {
        chatStatus = "1"
        mPresenter.loadChatRoom(chatId)
    }

    // 消息较多时键盘弹出才移动列表
    fun updateMoveRecyclerView(itemCount: Int) {
        // The list moves only when it holds more than ten items, so 11 gives true and 10 gives
        // false.
        keyboardHelper.setMoveRecyclerView(itemCount > 10)
    }

    override fun initListener() {
        super.initListener()

        // Created before the keyboard listener below, so onKeyboardShown can scroll the list.
        imController = ChatImController(this)

        keyboardHelper = KeyboardHelper()
        keyboardHelper.init(this)
                .attachRootLayout(layout_main)
                .setRecyclerView(mRecyclerView)
                .setInputPanel(mCInputPanel)
                .setPanel(mCMorePanel)
                .setMoveRecyclerView((mRecyclerView.adapter?.itemCount ?: 0) > 10)
                .setKeyboardHeight(0)
                .setKeyboardStateListener(object : KeyboardHelper.OnKeyboardStateListener {
                    override fun onKeyboardShown(height: Int) {
                        imController?.scrollToBottom()
                    }

                    override fun onKeyboardHidden() {

                    }
                })
        // The touch, input and more-panel listeners are installed only when RxPermissions reports
        // every requested permission granted; otherwise a toast is shown and those panels get no
        // listeners.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe {
            if (it) {
                mRecyclerView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Lifting a finger on the list resets the keyboard helper; returning false
                        // leaves the touch to the list's own scrolling.
                        keyboardHelper.reset()
                    }
                    false
                }
                mCInputPanel.onInputListener = object : CInputPanel.OnInputListener {
                    override fun onVoiceRecorded(file: File, duration: Long) {
                        sendVoice(duration, file.absolutePath)
                    }

                    override fun onTextSent(content: String) {
                        // Typed text goes out with type "0"; uploaded files use "1", "2" or "3" in
                        // onUploadSuccess.
                        imController?.sendMessage(content, "0")
                    }
                }
                mCMorePanel.setListener(object : CMorePanel.CMorePanelListener {
                    override fun onShootClick() {
                        // Shares request code 100 with the gallery, so onActivityResult tells them
                        // apart by result code alone.
                        startActivityForResult(Intent(this@ChatActivity, CameraActivity::class.java), 100)
                    }

                    @SuppressLint("CheckResult")
                    override fun onSelectPic() {
                        //先检查权限
                        rxPermissions
                                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe { granted ->
                                    if (granted) {
                                        // The gallery allows one image at most and compresses it;
                                        // it returns through request code 100 with RESULT_OK.
                                        PictureSelector.create(this@ChatActivity)
                                                .openGallery(PictureMimeType.ofImage())
                                                .maxSelectNum(1)
                                                .isGif(false)
                                                .selectionMode(PictureConfig.MULTIPLE)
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
                                                .forResult(100)
                                    } else {
                                        LogUtils.e("权限获取失败", "DynamicReleaseActivity")
                                    }
                                }
                    }

                })
            } else {
                ToastUtils.getInstance().show("权限获取失败！")
            }
        }

        tvTitleLeft?.setOnClickListener { onBackPressed() }
        // Runs right after the permission request is made, without waiting for its answer.
        mPresenter.loadChatRoom(chatId)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("chatStatus", chatStatus)
        // The caller reads 9999 together with the "chatStatus" extra; finish follows at once.
        setResult(9999, intent)
        finish()
    }

    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {
        datas.forEach {
            // The type runs from the last "." to the end. "a.mp4" gives ".mp4" and is sent as
            // "3". "a.b.mp4" gives ".mp4" as well; a path without a "." falls through to "1".
            val type = it.imgPath.substring(it.imgPath.lastIndexOf(".").coerceAtLeast(0), it.imgPath.length)
            // The ".mp3" branch attaches the duration from the latest sendVoice, so two voice
            // uploads finishing out of order would share one value.
            when (type) {
                ".mp4" -> imController?.sendMessage(it.imgPath, "3")
                ".mp3" -> imController?.sendMessage(it.imgPath, "2", duration)
                else -> imController?.sendMessage(it.imgPath, "1")
            }
        }
    }

    /**
     * Set by sendVoice before its upload starts. The ".mp3" branch of onUploadSuccess reads it,
     * so a newer recording replaces the value first.
     */
    private var duration: Long? = null
    //声音文件的发送
    private fun sendVoice(duration: Long, localPath: String) {
        this.duration = duration
        LogUtils.e("localPath->$localPath", "LLLLLL")
        // The voice file uses the same upload code 9987 as images and video; only its extension
        // tells the result apart later.
        mPresenter.uploadImages(listOf(LocalFileBeen(localPath)), 9987)
    }

    override fun onEndChatResult(ended: Boolean) {
        if (ended) {
            // Setting "1" before onBackPressed makes the caller see the chat as ended; a false
            // result leaves the screen unchanged.
            chatStatus = "1"
            mCInputPanel.visibility = View.GONE
            mCMorePanel.visibility = View.GONE
            onBackPressed()
        }
    }

    override fun showChatRoomInfo(result: ChatRoomInfo) {
        // The room is joined only on the first load; reloads from startChat refresh the UI without
        // joining again.
        if (chatRoomInfo == null) {
            imController?.joinRoom(result.roomId)
        }
        this.chatRoomInfo = result

        chatStatus = result.chatStatus
        val tipInfo = result.tipInfo
        if (chatStatus == "0"){
            mCInputPanel.visibility = View.VISIBLE
            mCMorePanel.visibility = View.VISIBLE
            getRightTextView()?.visibility = View.VISIBLE
            tvStatus.visibility = View.GONE
        }else{
            mCInputPanel.visibility = View.GONE
            mCMorePanel.visibility = View.GONE
            getRightTextView()?.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = tipInfo
        }
    }

    override fun onRetry() {
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHelper.release()
        // If the room info never arrived, leaveRoom gets "0" in place of a room id.
        imController?.leaveRoom(chatRoomInfo?.roomId ?: "0")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            // A cancelled pick or capture can return null data, and that result is ignored.
            if (data == null) {
                return
            }
            // RESULT_OK comes from the gallery with a list of files, RESULT_CAPTURE carries a
            // photo path and 102 a video path. Each path is uploaded with code 9987.
            if (resultCode == Activity.RESULT_OK) {
                val allFiles = PictureSelector.obtainMultipleResult(data)
                mPresenter.uploadImages(allFiles, 9987)

            } else if (resultCode == CameraActivity.RESULT_CAPTURE) {
                val picPath = data.getStringExtra("capture_path")
                mPresenter.uploadImages(listOf(LocalFileBeen(picPath , true)), 9987)
            } else if (resultCode == 102) {
                val videoPath = data.getStringExtra("record_path")
                mPresenter.uploadImages(listOf(LocalFileBeen(videoPath ,true)), 9987)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Playback stops as soon as the screen loses focus; onStop stops it again.
        AudioPlayManager.getInstance().stopPlay()
    }

    override fun onStop() {
        super.onStop()
        AudioPlayManager.getInstance().stopPlay()
    }
}
