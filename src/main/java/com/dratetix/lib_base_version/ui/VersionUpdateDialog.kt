/*
 * Shows a styled dialog with the given change log and two buttons: cancel only closes it, while
 * update runs the caller's download callback and then closes it. The layout is built once in init,
 * and each show sets the dialog width to three quarters of the screen.
 */
package com.dratetix.lib_base_version.ui

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.dratetix.lib_base_version.R

class VersionUpdateDialog(
    private val mContext: Context,
    private val changeLog: String,
    private val onDownload:()->Unit
) :Dialog(mContext, R.style.VersionUpdateDialogStyle){
    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.version_update, null)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        tvContent.text = changeLog
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvUpdate.setOnClickListener {
            // The callback runs before dismiss, so it is invoked while the dialog is still
            // showing.
            onDownload.invoke()
            dismiss()
        }
        setContentView(view)
    }

    override fun show() {
        super.show()
        // Dialog takes three quarters of the screen width
        window?.let { window ->
            val attributes = window.attributes
            DisplayMetrics().also {
                val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(it)
                attributes.width = (it.widthPixels * 0.75).toInt()
            }
            // Reassigning the attributes makes the window apply the new width.
            window.attributes = attributes
        }

    }
}
