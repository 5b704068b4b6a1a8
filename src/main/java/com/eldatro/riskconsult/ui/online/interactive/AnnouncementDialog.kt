/*
 * Centered dialog that shows announcement text: show stores the text, and initView copies it into
 * tvContent when the layout is built. initData reads no arguments.
 */
package com.eldatro.riskconsult.ui.online.interactive

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_live_announcement.view.*

class AnnouncementDialog : BaseCenterDialog(){

    private var content:String? = null

    override fun initData(arguments: Bundle) {
    }

    override fun getLayout(): Int = R.layout.dialog_live_announcement

    override fun initView(contentView: View) {
        contentView.tvContent.text = content
    }

    // The text is passed here rather than through arguments.
    fun show(manager: FragmentManager, tag: String, content:String){
        super.showDialog(manager,tag)
        this.content = content
    }
}
