/*
 * Bottom dialog offering camera or album. Each choice runs its callback with the index given for
 * it and then closes the dialog, while cancel only closes it.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import kotlinx.android.synthetic.main.dialog_pic_choose.view.*

/**
 * 拍照和相册二选一
 * @param photographIndex 回传给拍照回调的值
 * @param albumIndex 回传给相册回调的值
 * @param onPhotograph 拍照回调
 * @param onAlbum 相册回调
 */
class PicChooseDialog(
    private val photographIndex: Int,
    private val albumIndex: Int,
    private val onPhotograph: (index: Int) -> Unit,
    private val onAlbum: (index: Int) -> Unit
) : BaseBottomDialog() {
    override fun getLayout() = R.layout.dialog_pic_choose

    override fun initView(view: View) {
        view.tvCancle.setOnClickListener {
            dismissThis(isResumed)
        }

        view.tvPhotograph.setOnClickListener {
            // Runs the callback before dismissing, with photographIndex exactly as given to the
            // constructor.
            onPhotograph.invoke(photographIndex)
            dismissThis(isResumed)
        }

        view.tvAlbum.setOnClickListener {
            onAlbum.invoke(albumIndex)
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {
    }
}
