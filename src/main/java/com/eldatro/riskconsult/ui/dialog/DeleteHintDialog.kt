/*
 * Confirms the deletion of an item and returns its id and head flag through onDeleteSure. show
 * records both values on the instance for the confirm handler, and cancel only dismisses.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_delete_hint.view.*

class DeleteHintDialog(
    private val onDeleteSure: (String, Boolean) -> Unit
) : BaseCenterDialog() {
    override fun initData(bundle: Bundle) {}
    override fun initView(view: View) {
        view.tvCancel.setOnClickListener {
            dismissThis(isResumed)
        }
        view.tvSure.setOnClickListener {
            onDeleteSure(itemId, isHead)
            dismissThis(isResumed)
        }
    }
    // isHead defaults to false, so callers deleting a non-head item can leave it out. itemId is
    // lateinit and must be set here before confirm is tapped.
    fun show(
        manager: FragmentManager,
        tag: String,
        itemId: String,
        isHead: Boolean = false) {
        super.showDialog(manager, tag)
        this.isHead = isHead
        this.itemId = itemId
    }

    override fun getLayout(): Int = R.layout.dialog_delete_hint
    private var isHead = false
    private lateinit var itemId: String
}
