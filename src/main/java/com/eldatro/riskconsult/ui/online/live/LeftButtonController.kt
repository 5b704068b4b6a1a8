/*
 * Drives the sign-in/sign-out label and the watch-duration label on the live play screen from a
 * few string status codes. Callers set stp, sg, so and ls and then call refreshSignButton, or push
 * a command through setCommand. Both choose a label state (active button, timestamp or not signed
 * in) and then recompute visibility. signIn and signOut change the codes locally and stamp the
 * current time. Views are looked up by id on every call, so the activity's layout must already be
 * set.
 */
package com.eldatro.riskconsult.ui.online.live

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.online.interactive.LiveInteractiveFragment
import java.text.SimpleDateFormat

class LeftButtonController(
    private val mActivity: LivePlayActivity
) {
    /**
     * Drawn above the text only while the label is an active button; every other state clears it.
     */
    private val icon by lazy { R.mipmap.online_live_sign }//签到

    var stp = "0"//签到阶段，0:暂无签到、1:可以签到、2:签到结束、3:可以签退

    var sg = "0"//签到状态，1:已签到

    var so = "0"//签退状态，1:已签退

    var ls = "0"//为"254"时隐藏签到和观看时长

    /**
     * Last value from setCommand; any value other than "0" makes the label visible unless ls or,
     * in portrait, the current page hides it.
     */
    private var cmd = "0"

    /**
     * Both times are epoch milliseconds, shown as HH:mm in the device's default time zone.
     */
    private var signOutTime = 0L

    private var signTime = 0L

    @SuppressLint("SetTextI18n")
    fun showSignOutTime(){
        mActivity.findViewById<TextView>(R.id.tvSign).apply{
            text = StringBuilder()
                .append(SimpleDateFormat("HH:mm").format(signOutTime))
                .append("\n已签退")
                .toString()
            isEnabled = false
            setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showSignInTime() {
        mActivity.findViewById<TextView>(R.id.tvSign).apply{
            text = StringBuilder()
                .append(SimpleDateFormat("HH:mm").format(signTime))
                .append("\n已签到")
                .toString()
            isEnabled = false
            setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }
    }

    /**
     * Used when stp is "2" or command "257" arrives while sg is not "1".
     */
    fun showNotSignedIn() {
        mActivity.findViewById<TextView>(R.id.tvSign).apply{
            text = "未签到"
            isEnabled = false
            setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshSignButton() {
        // stp "0" or an unlisted value leaves the label as it is, but visibility is still
        // recomputed below; e.g. stp "2" with sg "0" shows the not-signed-in text.
        when (stp) {
            "1" -> {//可以签到
                if (sg == "1") {//签到了
                    showSignInTime()
                } else {//没签到
                    showSignInButton()
                }
            }
            "2" -> {//签到结束
                if (sg == "1") {//签到了
                    showSignInTime()
                } else {//没签到
                    showNotSignedIn()
                }
            }
            "3" -> {//可以签退
                if (so == "1") {//签退了
                    showSignOutTime()
                } else {//没签退
                    showSignOutButton()
                }
            }
        }
        updateSignVisibility()
    }

    /**显示签退按钮*/
    fun showSignOutButton() {
        mActivity.findViewById<TextView>(R.id.tvSign).apply{
            setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0)
            text = "签退"
            isEnabled = true
            // Tapping sends the sign-out request; the label changes only when its result arrives.
            setOnClickListener { mActivity.requestSignOut() }
        }
    }

    /**显示签到按钮*/
    fun showSignInButton() {
        mActivity.findViewById<TextView>(R.id.tvSign).apply{
            setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0)
            text = "签到"
            isEnabled = true
            // Tapping only calls the activity; the label switches to a timestamp only when signIn
            // or another refresh runs.
            setOnClickListener { mActivity.signUpOrAuthenticate() }
        }
    }

    fun updateWatchDuration(){
        val tvWatchDuration = mActivity.findViewById<TextView>(R.id.tvWatchDuration)
        if (ls == "254"){
            tvWatchDuration.visibility = View.GONE
            return
        }
        // In portrait it shows only on the interactive page; in landscape the current page does
        // not matter.
        if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mActivity.getCurrentPageFragment() is LiveInteractiveFragment) {
                tvWatchDuration.visibility = View.VISIBLE
            } else {
                tvWatchDuration.visibility = View.GONE
            }
        } else {
            tvWatchDuration.visibility = View.VISIBLE
        }
    }

    /**
     * Both orientations apply the same rules, except that portrait also hides the label when the
     * current page is not LiveInteractiveFragment. Example: landscape, ls "0", cmd "0", stp "0"
     * hides it; setCommand("256") then shows it.
     */
    fun updateSignVisibility(){
        if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val tvSign = mActivity.findViewById<TextView>(R.id.tvSign)
            val mInteractiveFragment = mActivity.getCurrentPageFragment()
            if (ls == "254" || mInteractiveFragment !is LiveInteractiveFragment){
                tvSign.visibility = View.GONE
                return
            }
            if (cmd != "0") {
                tvSign.visibility = View.VISIBLE
            } else {
                if (stp == "0") {
                    tvSign.visibility = View.GONE
                } else {
                    tvSign.visibility = View.VISIBLE
                }
            }
        }else{
            val tvSign = mActivity.findViewById<TextView>(R.id.tvSign)
            if (ls == "254") {
                tvSign.visibility = View.GONE
            } else {
                if (cmd != "0") {
                    tvSign.visibility = View.VISIBLE
                } else {
                    if (stp == "0") {
                        tvSign.visibility = View.GONE
                    } else {
                        tvSign.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun setCommand(cmd: String) {
        // Stored before the switch so that updateSignVisibility sees the new command.
        this.cmd = cmd
        // Other commands leave the label unchanged, although any non-"0" one still makes it
        // visible.
        when (cmd) {
            "256" -> {//开始调签到
                if (sg == "1") {
                    showSignInTime()
                } else {
                    showSignInButton()
                }
            }
            "257" -> {
                if (sg == "1") {
                    showSignInTime()
                } else {
                    showNotSignedIn()
                }
            }
            "258" -> {
                // Unlike stp "3" in refreshSignButton, this shows the button even when so is
                // already "1".
                showSignOutButton()
            }
        }
        updateSignVisibility()
    }

    fun setSignOutTime(signOutTime: Long) {
        this.signOutTime = signOutTime
    }

    fun setSignTime(signTime: Long) {
        this.signTime = signTime
    }

    /**
     * With flag false only the stage changes, and the label is not redrawn here.
     */
    fun signOut(flag: Boolean) {
        stp = "3"
        if (flag){
            signOutTime = System.currentTimeMillis()

            showSignOutTime()
        }
    }

    @SuppressLint("SetTextI18n")
    fun signIn() {
        sg = "1"
        stp = "1"

        signTime = System.currentTimeMillis()
        showSignInTime()
    }
}
