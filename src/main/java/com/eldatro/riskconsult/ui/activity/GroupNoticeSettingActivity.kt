/*
 * Edits a group's announcement: the box is prefilled with the old text, a counter follows each
 * edit, and submit sends the text through the presenter. On success it posts an RxBus event and
 * closes the screen, and on failure it shows a toast and stays open. The title bar's right-hand
 * text opens the history screen for the same group and identity.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.AddNoticeBeen
import com.eldatro.riskconsult.mvp.contract.GroupNoticeSettingContract
import com.eldatro.riskconsult.mvp.presenter.GroupNoticeSettingPresenterImpl

import kotlinx.android.synthetic.main.activity_group_notice_setting.*

//群公告设置
class GroupNoticeSettingActivity : BaseMVPActivity<GroupNoticeSettingPresenterImpl>() ,GroupNoticeSettingContract.View {

    override fun getLayoutId(): Int = R.layout.activity_group_notice_setting

    override fun getPresenter() = mPresenter
    private val mPresenter: GroupNoticeSettingPresenterImpl by lazy { GroupNoticeSettingPresenterImpl(this) }

    // Built on first access, from the text watcher or the submit click, both after initView has
    // set groupId, so it holds the intent's group id.
    private val params by lazy { AddNoticeBeen(0, groupId) }
    private var groupId: String = "0"
    // Defaults to 2 when the caller gives no identity; it is forwarded only to the history screen.
    private var identity: Int = 2

    companion object {
        fun start(context: Context, groupId: String, id: String, identity: Int, oldContent: String) {
            val starter = Intent(context.applicationContext, GroupNoticeSettingActivity::class.java)
            starter.putExtra("groupId", groupId)
            starter.putExtra("id", id)
            starter.putExtra("identity", identity)
            starter.putExtra("oldContent", oldContent)
            context.startActivity(starter)
        }
    }

    override fun initInjector() { }

    override fun getRightText(): CharSequence? = "历史公告"

    override fun getRightClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            HistoryNotifyActivity.start(this, groupId, identity)
        }
    }

    override fun getTitleText(): CharSequence? = "群公告设置"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        groupId = intent?.getStringExtra("groupId")?:"0"
        intent?.getStringExtra("id")
        identity = intent?.getIntExtra("identity", 2)?:2

        // The watcher is attached after this call, so the prefilled text updates neither the
        // counter nor params.notice.
        mEditText.setText(intent?.getStringExtra("oldContent"))
        mEditText.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 50, for example "12/50"; this code does not
                // enforce the limit.
                mTextView.text = "${s?.length?:0}/50"
                params.notice = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        btSubmit.setOnClickListener {
            // A notice that is empty or was never set is stopped here with a toast, and no request
            // is sent.
            if (TextUtils.isEmpty(params.notice)){
                ToastUtils.getInstance().show("请填写公告内容")
                return@setOnClickListener
            }
            mPresenter.addNotice(params)
        }
    }

    override fun showSaveResult(isSuccess: Boolean) {
        if (isSuccess){
            ToastUtils.getInstance().show("修改成功")
            // The event is posted before finish so that subscribers can react to the saved notice.
            RxBus.getInstance().post(MsgEvent(0x00ffa142))
            finish()
        }else{
            ToastUtils.getInstance().show("提交失败！请重新提交")
        }
    }

}
