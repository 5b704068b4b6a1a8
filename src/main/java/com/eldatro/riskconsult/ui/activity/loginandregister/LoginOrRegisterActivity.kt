/*
 * Entry screen for a user who is not signed in. It clears the global IM registration both when the
 * screen is created and when an existing instance receives a new intent. Its buttons route to the
 * login or registration screens. It shows a customer hotline whose number depends on the weekday,
 * and tapping the hotline opens a dialog that hands the chosen number to the dialer. Pressing back
 * sends the app to the background instead of closing this screen.
 */
package com.eldatro.riskconsult.ui.activity.loginandregister

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dratetix.lib_common.utils.LogUtils
import com.obrivex.lib_im.IMManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import kotlinx.android.synthetic.main.activity_login_or_register.*
import java.util.Calendar

class LoginOrRegisterActivity : BaseCenterActivity() {
    companion object {
        fun start(mContext: Context) {
            LogUtils.e("startThis","LoginOrRegisterActivity")
            // The application context plus FLAG_ACTIVITY_NEW_TASK let callers start this screen
            // from any Context, including non-activity ones.
            mContext.startActivity(Intent(mContext.applicationContext, LoginOrRegisterActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
    override fun getLayoutId(): Int
        = R.layout.activity_login_or_register

    private val rxPermissions by lazy { RxPermissions(this@LoginOrRegisterActivity) }

    //周六、周日使用另一个号码
    private val phoneDialog by lazy {
        // The day is read only when the dialog is first accessed, so the dialog keeps that number
        // for the rest of this activity's life.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        PhoneDialog("${if(day == Calendar.SATURDAY || day == Calendar.SUNDAY) "139-0000-0001" else "02800000001"}"){
            dialNumber(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        LogUtils.e("initView","LoginOrRegisterActivity")
        // This also runs in onNewIntent, so the registration is cleared whether the screen is
        // freshly created or an existing instance is reused.
        IMManager.getInstance().unRegisterGlobal()

        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // The label is computed once here. For example, on Saturday or Sunday it shows the first
        // number, and on Monday it shows the second.
        tvCoustomerPhone.text = "客服热线：${if(day == Calendar.SATURDAY || day == Calendar.SUNDAY) "139-0000-0001" else "02800000001"}"
        btLogin.setOnClickListener { LoginActivity.start(this@LoginOrRegisterActivity) }
        btRegister.setOnClickListener { RegisterActivity.start(this@LoginOrRegisterActivity) }
        tvCoustomerPhone.setOnClickListener {
            phoneDialog.show(supportFragmentManager, PhoneDialog::class.java.simpleName)
        }
    }

    @SuppressLint("CheckResult")
    private fun dialNumber(phone: String) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onBackPressed() {
        // Super is not called, so this activity stays alive. Launching the home screen after
        // moving the task back makes back behave like the home key.
        moveTaskToBack(true)
        startActivity(Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(Intent.CATEGORY_HOME))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.e("onNewIntent","LoginOrRegisterActivity")
        IMManager.getInstance().unRegisterGlobal()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {}
}
