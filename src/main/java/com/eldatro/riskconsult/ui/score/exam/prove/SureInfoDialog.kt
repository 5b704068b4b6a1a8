/*
 * Centered dialog that shows a list of user info rows and a hint text, and lets the user either
 * confirm or call for help. show stores the data that the views are built from. The confirm button
 * runs the callback and closes the dialog only when the data allows it, and otherwise shows the
 * hint as a toast. The other button opens the phone dialer and closes the dialog.
 */
package com.eldatro.riskconsult.ui.score.exam.prove

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen

import java.util.Calendar

class SureInfoDialog(
    private val onReceiveProve:()->Unit
) : BaseCenterDialog() {
    /**
     * Set only by show, but initView reads it, so it must be assigned before the view is built or
     * the access throws.
     */
    private lateinit var data: ProveInfoBeen

    override fun getLayout(): Int = R.layout.dialog_prove_sure_info

    override fun getWidthRatio(): Float = 0.8f

    override fun initData(bundle: Bundle) {

    }

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = SureInfoAdapter(mContext, data.userInfoList)
        }
        view.findViewById<TextView>(R.id.tvHint).apply {
            text = data.info
        }
        view.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // When asTure is false, the dialog stays open and the info text is shown as a toast.
            if(data.asTure){
                onReceiveProve.invoke()
                dismissThis(isResumed)
            }else ToastUtils.getInstance().show(data.info)
        }
        view.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            // Weekends use a different contact number
            dialPhone(
                if(Calendar.getInstance().get(Calendar.DAY_OF_WEEK).run { this == Calendar.SATURDAY || this == Calendar.SUNDAY})
                    "130-0000-0000" else "02800000000"
            )
            dismissThis(isResumed)
        }
    }

    private fun dialPhone(phone:String){
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        data: ProveInfoBeen
    ){
        super.showDialog(manager, tag)
        this.data = data
    }
}
