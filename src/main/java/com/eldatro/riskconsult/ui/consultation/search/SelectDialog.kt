/*
 * A bottom dialog that lists the current selections of its host SearchActivity, using a
 * SelectAdapter over the activity's selectList. It runs the callback it was given each time it is
 * dismissed.
 */
package com.eldatro.riskconsult.ui.consultation.search

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import kotlinx.android.synthetic.main.consultation_dialog_data_select.view.*

class SelectDialog(private val onDismiss : () -> Unit) : BaseBottomDialog() {

    // Integer math multiplies before it divides; for example, a 1920 px screen gives 3840 / 5 =
    // 768 px.
    override fun getDialogHeight(): Int
        =
            2 * ScreenUtils.getScreenHeight(getDialogContext()) / 5

    override fun getLayout(): Int
        = R.layout.consultation_dialog_data_select

    // Set only in onAttach when the host is a SearchActivity. initView reads it, so under any
    // other host this lateinit access throws.
    private lateinit var mActivity: SearchActivity

    override fun initView(view: View) {
        val list = mActivity.selectList
        val adapter = SelectAdapter(getDialogContext(), list)
        view.mRecyclerView.adapter = adapter
    }

    override fun initData(bundle: Bundle) {
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is SearchActivity){
            this.mActivity = activity
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class's dismissal handling, so the owner can react to any removals
        // made in the list.
        onDismiss.invoke()
    }

}
