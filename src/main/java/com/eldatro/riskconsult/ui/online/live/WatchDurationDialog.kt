/*
 * Shows a centered dialog with a watch duration given in seconds, written with Chinese hour,
 * minute and second units. show stores the duration both in the arguments and in the field.
 * initData reads it back from the arguments, and initView formats it into tvTime. The close icon
 * dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.online.live

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

@SuppressLint("SetTextI18n")
class WatchDurationDialog() : BaseCenterDialog() {
    /**
     * Duration in seconds. With the default of 0, the dialog shows "00秒".
     */
    private var duration : Int = 0

    override fun getLayout(): Int =
        R.layout.dialog_live_watch_duration

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dismissThis(isResumed)
        }
        view.findViewById<TextView>(R.id.tvTime).apply {
            text = StringBuilder().apply {
                // Minutes and seconds are padded to two digits, and hours are not. Example: 3725
                // gives s=5, m=2, h=1, which shows "1小时02分05秒". With 125 the hours part is skipped
                // and it shows "02分05秒". With 7 it shows only "07秒". When there are hours, a zero
                // minute still shows as "00分".
                val s = duration % 60
                val m = duration/60 % 60
                val h = duration/3600
                if (h > 0){
                    append("${h}小时")
                    if (m > 9){
                        append("${m}分")
                    }else{
                        append("0${m}分")
                    }
                    if (s > 9){
                        append("${s}秒")
                    }else{
                        append("0${s}秒")
                    }
                }else{
                    if (m > 0){
                        if (m > 9){
                            append("${m}分")
                        }else{
                            append("0${m}分")
                        }
                        if (s > 9){
                            append("${s}秒")
                        }else{
                            append("0${s}秒")
                        }
                    }else{
                        if (s > 9){
                            append("${s}秒")
                        }else{
                            append("0${s}秒")
                        }
                    }
                }
            }.toString()
        }
    }

    override fun initData(bundle: Bundle) {
        // If the arguments have no "duration", the current field value is kept.
        duration = bundle.getInt("duration", duration)
    }

    /**
     * The duration is also put in the arguments, so a dialog the system rebuilds (rotation,
     * process death) reads it back in initData. This relies on initView running later, once the
     * fragment's view is created.
     */
    fun show(manager: FragmentManager, duration : Int) {
        arguments = Bundle().apply { putInt("duration", duration) }
        super.showDialog(manager, WatchDurationDialog::class.java.simpleName)
        this.duration = duration
    }
}
